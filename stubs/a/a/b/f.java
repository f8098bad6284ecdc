/*
 * Stand-in for the obfuscated BSON min key that com.brivaren names. org.bson.types.MinKey is final
 * and carries no data, so this marker type stands for it.
 */
package a.a.b;

public class f {
}
