package app.device;

/**
 * Channel store of the install handler ({@code InstallHandler.store}); nothing reads it yet.
 */
public class ChannelStore {
}
