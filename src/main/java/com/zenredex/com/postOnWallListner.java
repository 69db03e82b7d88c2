/*
 * Single-method callback interface whose implementer reports a boolean outcome through
 * isPostOnWallSuccess.
 */
package com.zenredex.com;

public interface postOnWallListner {

    public boolean isPostOnWallSuccess();
}
