package unnamed;

import a.a.a.a.v0.b.i0;
import a.x.b.a_2;
import a.x.c.j;

public final class DescriptorSupplier extends j implements a_2 {

    public final int kind;

    public final Object descriptor;

    // Both variants return the captured value; any other kind fails.
    @Override // a.x.b.a_2
    public final Object b() {
        int kind = this.kind;
        if (kind == 0) {
            // The cast to i0 fails at call time, not construction, if the stored object is another
            // type.
            return (i0) this.descriptor;
        }
        if (kind == 1) {
            return (i0) this.descriptor;
        }
        // For any kind other than 0 or 1 this throws a NullPointerException, so only those two
        // values are valid.
        throw null;
    }

    public DescriptorSupplier(int kind, Object obj) {
        super(0);
        this.kind = kind;
        this.descriptor = obj;
    }
}
