package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;

public final class DescriptorSupplier extends Lambda implements Function0 {

    public final int kind;

    public final Object descriptor;

    // Both variants return the captured value; any other kind fails.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        if (kind == 0) {
            // The cast to DeclarationDescriptor fails at call time, not construction, if the stored object is another
            // type.
            return (DeclarationDescriptor) this.descriptor;
        }
        if (kind == 1) {
            return (DeclarationDescriptor) this.descriptor;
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
