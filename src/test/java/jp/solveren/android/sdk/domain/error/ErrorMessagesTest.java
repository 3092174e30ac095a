/*
 * Checks the message lookup for SDK error codes against the Robolectric application's resources.
 * Each message is its text, then a newline, then the code in parentheses, such as (E2). The tests
 * also check that codes sharing one text still give distinct messages, and that the public error
 * codes report their domain.
 */
package jp.solveren.android.sdk.domain.error;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import jp.solveren.android.sdk.ErrorImpl;
import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.core.common.SdkError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void messageEndsWithTheCodeNumber() {
        assertEquals("The server is under maintenance.\n(E2)", ErrorMessages.getErrorMessage(resources, SdkError.Code.MAINTENANCE));
        // formatErrorMessage takes its text from the caller and only adds the suffix, so Stop
        // becomes Stop, a newline and (E2).
        assertEquals("Stop\n(E2)", ErrorMessages.formatErrorMessage(resources, SdkError.Code.MAINTENANCE, "Stop"));
    }

    @Test
    public void codesSharingATextAreToldApartAndOthersFallBack() {
        String systemLimit = ErrorMessages.getErrorMessage(resources, SdkError.Code.LIVE_SYSTEM_LIMIT);
        String tooMany = ErrorMessages.getErrorMessage(resources, SdkError.Code.USER_TOO_MANY_REQUESTS);
        // The first line holds the shared text, so it matches, while the code suffix makes the two
        // whole messages differ.
        assertEquals(systemLimit.split("\n")[0], tooMany.split("\n")[0]);
        assertTrue(!systemLimit.equals(tooMany));
        assertEquals("Network error. Please check your connection and try again.\n(E1)",
                ErrorMessages.getErrorMessage(resources, SdkError.Code.NETWORK_FAILED));

        Set<String> texts = new HashSet<String>();
        Set<Integer> numbers = new HashSet<Integer>();
        for (SdkError.Code code : SdkError.Code.values()) {
            texts.add(ErrorMessages.getErrorMessage(resources, code));
            numbers.add(code.getValue());
        }
        // Equal set sizes mean every code has its own number and its own full message; where texts
        // repeat, only the suffix keeps the messages apart.
        assertEquals(SdkError.Code.values().length, numbers.size());
        assertEquals(SdkError.Code.values().length, texts.size());
    }

    @Test
    public void errorCodesKeepTheirDomain() {
        NicoNicoError error = new ErrorImpl(NicoNicoError.Code.CAMERA_NO_AVAILABLE_DEVICE, "no camera");
        assertEquals(NicoNicoError.Domain.CAMERA, error.getErrorCode().getDomain());
        assertEquals(NicoNicoError.Domain.PUBLISHER, NicoNicoError.Code.PUBLISHER_DISCONNECTED_ERROR.getDomain());
    }
}
