package app.verify;

// ==================== Data Models ====================
public class EmptyData {
    // Empty data class
}
