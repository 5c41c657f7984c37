// Stand-in for the Unity host program's UnityPlayer (com.unity3d.player, part of Unity, not served
// by any registry): the activity the game runs in, which the host sets, and UnitySendMessage, which
// here records and prints what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent to the game, in order: {gameObject, methodName, message}. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        sentMessages.add(new String[] {gameObject, methodName, message});
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + ": " + message);
    }
}
