// Stand-in for the Facebook SDK's session states.
package com.facebook;

public enum SessionState {
    OPENED, CLOSED
}
