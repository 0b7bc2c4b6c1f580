// Stand-in for the ad SDK's ad listener: loaded (D), failed (E) and closed (V).
package unnamed;

public interface zs {
    void D();

    void E(int error);

    void V();
}
