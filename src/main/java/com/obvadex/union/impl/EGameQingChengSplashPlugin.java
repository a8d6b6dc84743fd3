package com.obvadex.union.impl;

import android.content.Context;

import com.obvadex.union.link.AbsSplashPlugin;

/**
 * Splash plugin adding nothing beyond passing the context to AbsSplashPlugin.
 */
public class EGameQingChengSplashPlugin extends AbsSplashPlugin {
  public EGameQingChengSplashPlugin(Context context) {
    super(context);
  }
}
