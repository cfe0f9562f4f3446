package com.bravovik.game.web;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The game page's chrome client; the X5 defaults serve it.
 */
public class GameWebChromeClient extends WebChromeClient {
}
