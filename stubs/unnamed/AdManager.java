// Stand-in for the ads manager under its other name: it hands on to AdsManager.
package unnamed;

public class AdManager {

    public static AdsManager getInstance() {
        return AdsManager.getInstance();
    }
}
