// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 matrix (joml).
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;

public class OpenMatrix4f extends Matrix4f {
    public static Matrix4f exportToMojangMatrix(OpenMatrix4f matrix) {
        return new Matrix4f(matrix);
    }
}
