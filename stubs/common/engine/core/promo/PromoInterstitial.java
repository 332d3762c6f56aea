package common.engine.core.promo;

/**
 * Stand-in for the maker's promotion screen: the game only declares one and never makes it.
 */
public class PromoInterstitial {
}
