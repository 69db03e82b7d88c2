package com.zenredex.activities;

/**
 * Placeholder that only compiles: the graph preview is written for real by the issue on graphs.
 */
public class GraphPreviewActivity extends BaseActivity {
}
