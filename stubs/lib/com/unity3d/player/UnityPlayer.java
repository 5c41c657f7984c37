// Stand-in for the Unity host program's UnityPlayer (com.unity3d.player, part of Unity, not served
// by any registry): the activity the game runs in, which the host sets.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
