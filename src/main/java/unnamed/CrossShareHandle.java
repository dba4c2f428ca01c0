package unnamed;

/**
 * What CrossShareHelper hooked onto a screen.
 */
public class CrossShareHandle {

    final int key;

    CrossShareHandle(int key) {
        this.key = key;
    }
}
