/*
 * Converts between the React Native bridge's map types, JSON text and the SDK's Quadrilateral.
 * mapToJson first turns bridge maps and arrays into plain Kotlin collections, recursively.
 * jsonToMap walks a JSONObject back into writable bridge maps and arrays, branching on each
 * value's type.
 */
package converters

import android.graphics.Point
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.talreren.core.basic_structures.Quadrilateral
import org.json.JSONArray
import org.json.JSONObject

/** A quadrilateral as JavaScript sees it: {points: [{x, y} x 4]}, as in the SDK's JSON. */
fun quadrilateralToMap(quad: Quadrilateral): WritableMap {
    val points = Arguments.createArray()
    for (point in quad.points) {
        points.pushMap(Arguments.createMap().apply { putInt("x", point.x); putInt("y", point.y) })
    }
    return Arguments.createMap().apply { putArray("points", points) }
}

/** The quadrilateral of a map of that form; null without four points. */
fun quadrilateralFromMap(map: ReadableMap): Quadrilateral? {
    // A missing or null points array gives null instead of throwing.
    val points = (if (map.hasKey("points")) map.getArray("points") else null) ?: return null
    if (points.size() != 4) return null
    // Points keep their list order, so the first entry becomes the Quadrilateral's first corner.
    val p = Array(4) { Point(points.getMap(it).getInt("x"), points.getMap(it).getInt("y")) }
    return Quadrilateral(p[0], p[1], p[2], p[3])
}

/** A JavaScript map as JSON text. */
fun mapToJson(map: ReadableMap): String = JSONObject(plain(map) as Map<*, *>).toString()

private fun plain(value: Any?): Any? = when (value) {
    is ReadableMap -> value.toHashMap().mapValues { plain(it.value) }
    is ReadableArray -> value.toArrayList().map { plain(it) }
    else -> value
}

/** JSON text of an object as a map for JavaScript. */
fun jsonToMap(json: String): WritableMap = toMap(JSONObject(json))

private fun toMap(json: JSONObject): WritableMap = Arguments.createMap().apply {
    for (key in json.keys()) {
        when (val value = json.get(key)) {
            is JSONObject -> putMap(key, toMap(value))
            is JSONArray -> putArray(key, toArray(value))
            is Boolean -> putBoolean(key, value)
            is Number -> putDouble(key, value.toDouble())
            // JSONObject.NULL is org.json's marker for a JSON null. It is matched by equality and
            // written as a real null.
            JSONObject.NULL -> putNull(key)
            else -> putString(key, value.toString())
        }
    }
}

private fun toArray(json: JSONArray): WritableArray = Arguments.createArray().apply {
    for (i in 0 until json.length()) {
        // This uses the same branching as toMap, applied to array elements in index order.
        when (val value = json.get(i)) {
            is JSONObject -> pushMap(toMap(value))
            is JSONArray -> pushArray(toArray(value))
            is Boolean -> pushBoolean(value)
            is Number -> pushDouble(value.toDouble())
            JSONObject.NULL -> pushNull()
            else -> pushString(value.toString())
        }
    }
}
