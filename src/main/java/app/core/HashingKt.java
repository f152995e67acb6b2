/*
 * Scrambles a hash: multiply, rotate left 15 bits, multiply again, keep the low 32 bits.
 */
package app.core;

public abstract class HashingKt {
    public static int smearHash(int hashCode) {
        return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
    }
}
