package app.ads;

/**
 * Marker interface with no members; implementers gain no behaviour from it.
 */
public interface Placeholder {
}
