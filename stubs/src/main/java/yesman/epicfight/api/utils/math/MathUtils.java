// Stand-in for Epic Fight's MathUtils: interpolation helper.
package yesman.epicfight.api.utils.math;

public class MathUtils {
    public static float lerpBetween(float from, float to, float progression) {
        return from + (to - from) * progression;
    }
}
