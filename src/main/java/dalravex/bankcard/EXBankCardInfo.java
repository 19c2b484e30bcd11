package dalravex.bankcard;

import android.graphics.Bitmap;

/**
 * A recognised bank card: the card's image, the photo it was found in, its number, and the bank,
 * card name and card type that the bank lookup gives for it.
 */
public class EXBankCardInfo {
	public Bitmap cardImage;
	public Bitmap sourceImage;
	public String cardNumber;
	public String bankName;
	public String cardName;
	public String cardType;
}
