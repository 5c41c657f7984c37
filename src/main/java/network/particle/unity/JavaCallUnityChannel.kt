package network.particle.unity

import com.google.gson.Gson
import com.unity3d.player.UnityPlayer
import network.particle.unity.model.UnityCallBack

/**
 * The channel Java answers the Unity game on: each result goes as JSON to the game's bridge object
 * through UnityPlayer.UnitySendMessage, to the method named after the call it answers.
 */
class JavaCallUnityChannel private constructor() {
    private val gson = Gson()

    fun loginListCallBack(callBack: UnityCallBack) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "LoginListCallBack", gson.toJson(callBack))
    }

    companion object {
        /** The game object on the Unity side that receives the results. */
        const val UNITY_OBJECT = "UnityBridge"

        private val channel = JavaCallUnityChannel()

        @JvmStatic
        fun getInstance(): JavaCallUnityChannel = channel
    }
}
