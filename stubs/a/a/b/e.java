/*
 * Stand-in for the obfuscated BSON max key that com.brivaren names. org.bson.types.MaxKey is final
 * and carries no data, so this marker type stands for it.
 */
package a.a.b;

public class e {
}
