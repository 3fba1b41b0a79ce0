// Stand-in for the ad service (not rebuilt): a provider of ads that shows none.
package unnamed;

public abstract class AdProvider {
}
