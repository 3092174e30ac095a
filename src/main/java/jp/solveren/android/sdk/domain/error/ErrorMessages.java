/*
 * Looks up the user-facing text for an SdkError.Code and appends a code suffix to it.
 * getErrorMessage picks a string resource with a switch, where several codes share one message,
 * and resolves it. It then passes the text to formatErrorMessage, which adds a second line made of
 * a prefix resource and the code's numeric value. Both methods are static and read only the given
 * Resources, so no state is kept between calls.
 */
package jp.solveren.android.sdk.domain.error;

import android.content.res.Resources;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.common.SdkError;
import jp.solveren.android.sdk.core.common.util.StringUtils;

public final class ErrorMessages {

    /**
     * The error must not be null, because a Java switch on a null enum throws NullPointerException
     * before any case is tried.
     */
    public static String getErrorMessage(Resources resources, SdkError.Code error) {
        // Any code with no case below keeps this network-failure string.
        int messageRes = R.string.niconico_sdk_prefix_error_network_failed;
        switch (error) {
            case MAINTENANCE:
                messageRes = R.string.niconico_sdk_prefix_error_server_maintenance;
                break;
            case SESSION_ACCOUNT_LOCKED:
                messageRes = R.string.niconico_sdk_prefix_loginview_account_locked_error;
                break;
            case SESSION_INVALID_CREDENTIAL:
            // An invalid parameter and an empty email or password are shown to the user as the
            // same invalid-credential message.
            case SESSION_INVALID_PARAM:
            case LOGIN_EMPTY_EMAIL_OR_PASSWORD:
                messageRes = R.string.niconico_sdk_prefix_loginview_invalid_credential_error;
                break;
            case OAUTH_TOKEN_REQUIRED:
            // Missing, invalid and under-scoped tokens all resolve to one invalid-token message.
            case OAUTH_INVALID_TOKEN:
            case OAUTH_INSUFFICIENT_SCOPE:
                messageRes = R.string.niconico_sdk_prefix_error_invalid_token;
                break;
            case EASY_SIGN_UP_ALREADY_REGISTERED:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_already_registered;
                break;
            case EASY_SIGN_UP_INVALID_BIRTHDAY:
            // Each sign-up validation code shares its message with the matching account-profile or
            // basic-information code, so both flows show the same text.
            case ACCOUNT_PROFILE_EMPTY_BIRTHDAY:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_invalid_birthday;
                break;
            case EASY_SIGN_UP_INVALID_MAIL:
            case ACCOUNT_BASIC_INFORMATION_INVALID_EMAIL:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_invalid_mail;
                break;
            case EASY_SIGN_UP_INVALID_NICKNAME:
            case ACCOUNT_BASIC_INFORMATION_INVALID_NICKNAME:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_invalid_nickname;
                break;
            case EASY_SIGN_UP_INVALID_PREFECTURE:
            case ACCOUNT_PROFILE_EMPTY_PREFECTURE:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_invalid_prefecture;
                break;
            case EASY_SIGN_UP_INVALID_SEX:
            case ACCOUNT_PROFILE_EMPTY_SEX:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_invalid_sex;
                break;
            case EASY_SIGN_UP_MAIL_NOT_CONFIRMED:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_mail_not_confirmed;
                break;
            case EASY_SIGN_UP_REGISTERED_MAIL:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_registered_mail;
                break;
            // A parse failure and an unknown failure during profile sign-up both read as one
            // internal-failure message.
            case EASY_SIGN_UP_PROFILE_PARSE_ERROR:
            case EASY_SIGN_UP_PROFILE_UNKNOWN_ERROR:
                messageRes = R.string.niconico_sdk_prefix_account_create_error_profile_internal_failed;
                break;
            case LIVE_LIVE_ENDED:
                messageRes = R.string.niconico_sdk_prefix_live_oauth_error_failed_live_ended;
                break;
            case LIVE_NOT_BROADCASTABLE_COMMUNITY:
                messageRes = R.string.niconico_sdk_prefix_live_oauth_error_not_broadcastable_community;
                break;
            case LIVE_USERINFO_NOT_REFLECTED:
                messageRes = R.string.niconico_sdk_prefix_live_create_error_userinfo_not_reflected;
                break;
            case LIVE_STANDARD_USER_LIMIT:
                messageRes = R.string.niconico_sdk_prefix_live_oauth_error_standard_user_limit;
                break;
            case LIVE_HAS_ALREADY_ANOTHER_LIVE:
                messageRes = R.string.niconico_sdk_prefix_live_oauth_error_has_already_another_live;
                break;
            case LIVE_HAS_PENALTY:
                messageRes = R.string.niconico_sdk_prefix_live_oauth_error_has_penalty;
                break;
            case GADGET_UPDATE_REQUIRED:
                messageRes = R.string.niconico_sdk_prefix_error_update_required;
                break;
            // Four rate-limit codes from the live and user areas share one too-many-requests
            // message.
            case LIVE_SYSTEM_LIMIT:
            case LIVE_SYSTEM_LIMIT_PER_CLIENT:
            case LIVE_TOO_MANY_REQUESTS:
            case USER_TOO_MANY_REQUESTS:
                messageRes = R.string.niconico_sdk_prefix_error_too_many_requests;
                break;
            case COMMUNITY_MAXIMUM_CREATE_COUNT_PER_DAY:
                messageRes = R.string.niconico_sdk_prefix_community_create_error_maximum_create_count_per_day;
                break;
            case COMMUNITY_MAXIMUM_CREATE_COUNT:
                messageRes = R.string.niconico_sdk_prefix_community_create_error_maximum_create_count;
                break;
            case COMMUNITY_MAXIMUM_FAVORITE_COUNT:
                messageRes = R.string.niconico_sdk_prefix_community_create_error_maximum_favorite_count;
                break;
            case UPLOAD_VALIDATION_TITLE_EMPTY:
                messageRes = R.string.niconico_sdk_prefix_live_create_error_title_empty;
                break;
            case UPLOAD_VALIDATION_TITLE_OVER:
                messageRes = R.string.niconico_sdk_prefix_live_create_error_title_over_the_limit;
                break;
            case UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS:
                messageRes = R.string.niconico_sdk_prefix_live_create_error_title_invalid_characters;
                break;
            case UPLOAD_VALIDATION_DESCRIPTION_EMPTY:
                messageRes = R.string.niconico_sdk_prefix_live_create_error_description_empty;
                break;
            case UPLOAD_VALIDATION_DESCRIPTION_OVER:
                messageRes = R.string.niconico_sdk_prefix_live_create_error_description_over_the_limit;
                break;
            case UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS:
                messageRes = R.string.niconico_sdk_prefix_live_create_error_description_invalid_characters;
                break;
            case VALIDATE_LIVE_SUPPORT_ERROR:
                messageRes = R.string.niconico_sdk_prefix_live_support_validation_error;
                break;
            // These four capture and encoder failures use the message variant that mentions a
            // pause. The continuation abort below uses the variant without it.
            case INTERNAL_VIDEO_CAPTURE_INITIALIZATION_FAILURE:
            case INTERNAL_VIDEO_CAPTURE_ABORT_WITH_PAUSE:
            case INTERNAL_VIDEO_CAPTURE_UNKNOWN_ERROR:
            case INTERNAL_VIDEO_ENCODER_IMPROBABLE_ERROR:
                messageRes = R.string.niconico_sdk_prefix_internal_video_publishing_error_and_pause;
                break;
            case INTERNAL_VIDEO_CAPTURE_ABORT_WITH_CONTINUATION:
                messageRes = R.string.niconico_sdk_prefix_internal_video_publishing_error;
                break;
            case INTERNAL_AUDIO_ENCODER_IMPROBABLE_ERROR:
                messageRes = R.string.niconico_sdk_prefix_internal_audio_publishing_error_and_pause;
                break;
        }

        // Resolving the resource once here sends every branch, including the default, through the
        // same code suffix.
        return formatErrorMessage(resources, error, resources.getString(messageRes));
    }

    /**
     * Public so that a caller holding its own message text can add the same suffix. For example,
     * message "X", prefix "E" and value 1001 give "X\n(E1001)". No separator is inserted between
     * the prefix and the number, so any spacing must come from the prefix resource.
     */
    public static String formatErrorMessage(
            Resources resources, SdkError.Code error, String message) {
        return StringUtils.format("%s\n(%s%d)", message,
                resources.getString(R.string.niconico_sdk_prefix_error_code_prefix), error.getValue());
    }
}
