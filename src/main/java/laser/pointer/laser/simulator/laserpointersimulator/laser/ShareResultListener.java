package laser.pointer.laser.simulator.laserpointersimulator.laser;

/**
 * Interface to signal the result of the interaction with facebook, twitter or google plus.
 * 
 * 
 */
public interface ShareResultListener
{
    /**
     * Notify result
     * 
     * @param result
     *            0 when the user comes back from the share; for google plus followed by 2 on success or 1 otherwise
     * @param socialNetwork
     *            the request code of the share: 88401 twitter, 88402 facebook, 88403 google plus
     */
    public void onResult(int result, int socialNetwork);
}
