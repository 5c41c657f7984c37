package network.particle.unity.model

/**
 * The result a Java call reports to the Unity game: status 1 with the data on success, status 0
 * with the error message on failure. JavaCallUnityChannel sends it to the game as JSON.
 */
data class UnityCallBack(val status: Int, val data: Any?) {
    companion object {
        fun success(data: Any?): UnityCallBack = UnityCallBack(1, data)

        fun failed(message: String?): UnityCallBack = UnityCallBack(0, message)
    }
}
