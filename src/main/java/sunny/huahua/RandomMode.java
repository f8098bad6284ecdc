/*
 * Three random modes, each tagged with an int value.
 */
package sunny.huahua;

public enum RandomMode {

    RANDOM_NONE(20480),
    RANDOM_FINGER(20481),
    RANDOM_FULL(20482);

    int value;

    RandomMode(int value) {
        this.value = value;
    }
}
