package unnamed;

/**
 * Takes over the Buy button of the licence dialogs when the program sells through a store of its
 * own; with none, Buy opens the purchase page.
 */
public interface PurchaseHandler {
}
