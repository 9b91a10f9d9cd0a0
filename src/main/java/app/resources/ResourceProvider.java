package app.resources;

/**
 * Marks a holder of the app's resources.
 */
public interface ResourceProvider {
}
