package com.zenredex.activities;

/**
 * Placeholder that only compiles: the image rotate/crop editor is written for real by the issue
 * on upload.
 */
public class RotateImageActivity extends BaseActivity {
}
