package app.binding;

/**
 * Statistics slot of the install handler ({@code InstallHandler.statistics}); nothing reads it yet.
 */
public class InstallStatistics {
}
