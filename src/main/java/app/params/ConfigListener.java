package app.params;

/**
 * Told when the SDK config changes.
 */
public interface ConfigListener {

    void onConfigChanged(ConfigParams params);
}
