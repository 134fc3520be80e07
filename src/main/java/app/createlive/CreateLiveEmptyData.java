package app.createlive;

// ==================== Data Models ====================
public class CreateLiveEmptyData {
    // Empty data class
}
