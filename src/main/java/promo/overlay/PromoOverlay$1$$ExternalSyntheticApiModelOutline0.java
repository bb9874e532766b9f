package promo.overlay;

// Synthetic class
public final /* synthetic */ class PromoOverlay$1$$ExternalSyntheticApiModelOutline0 {
}
