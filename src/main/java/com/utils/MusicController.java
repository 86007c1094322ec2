/*
 * A MediaController whose hide() does nothing, so calls to hide it leave it on screen.
 */
package com.utils;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController {

   public MusicController(Context c) {
       super(c);
   }

   // Keep the controller visible.
   @Override
   public void hide() {
   }
}
