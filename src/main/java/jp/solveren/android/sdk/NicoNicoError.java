/*
 * Defines the error interface the SDK reports through, and how errors are classified: each Code
 * constant carries a fixed Domain, read back with getDomain. The microphone-session failure is
 * filed under CAMERA rather than AUDIO. No Code constant uses UPLOAD.
 */
package jp.solveren.android.sdk;

public interface NicoNicoError {
    public Code getErrorCode();
    public String getErrorDetails();

    public static enum Domain {
        CAPTURE,
        CAMERA,
        AUDIO,
        UPLOAD,
        PUBLISHER;
    }

    public static enum Code {
        CAPTURE_SCREEN_CAPTURE_INITIALIZE_FAILED(Domain.CAPTURE),
        CAPTURE_SCREEN_CAPTURE_SUSPENSION(Domain.CAPTURE),
        CAMERA_NO_AVAILABLE_DEVICE(Domain.CAMERA),
        CAMERA_START_CAMERA_SESSION_FAIL(Domain.CAMERA),
        CAMERA_START_MICROPHONE_SESSION_FAIL(Domain.CAMERA),
        AUDIO_CONVERSION_FAILED(Domain.AUDIO),

        PUBLISHER_START_PUBLISHING_ERROR(Domain.PUBLISHER),
        PUBLISHER_BROADCASTER_COMMENT_FAILED(Domain.PUBLISHER),
        PUBLISHER_STOP_PUBLISHING_ERROR(Domain.PUBLISHER),
        PUBLISHER_DISCONNECTED_ERROR(Domain.PUBLISHER),
        PUBLISHER_SUPPORT_VALIDATION_ERROR(Domain.PUBLISHER);

        /**
         * Set once per constant by the enum constructor.
         */
        private final Domain domain;

        Code(Domain domain) {
            this.domain = domain;
        }

        public final Domain getDomain() {
            return this.domain;
        }
    }
}
