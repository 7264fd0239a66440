/*
 * Backs a memory-matching grid of 20 cards, ten faces each placed twice, shuffled once when the
 * adapter is built. getView shows a card's face text only while its showText flag is set, and
 * otherwise shows the blank image. flipCard drives each turn: it tracks up to two open positions
 * in cardArray, locks matched pairs in cardStatus and raises GameActivity.jewelEarned. A
 * mismatched pair is kept in previous so both cards stay visible until the next turn's first flip.
 * flipCard only changes flags, so the grid shows the result once its views are rebuilt through
 * getView.
 */
package genie.lamp.rub.free;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Positions flipped in the current turn, in flip order. It holds at most two entries and is
	 * cleared when a turn resolves.
	 */
	private ArrayList<Integer> cardArray = new ArrayList<Integer>();
	/**
	 * The last mismatched pair, kept face up until the next turn's first flip turns it down.
	 */
	private ArrayList<Integer> previous = new ArrayList<Integer>();
	/**
	 * Indexed by card position; true marks a matched card, which later flips leave face up.
	 */
	private boolean cardStatus[] = new boolean[24];
	private int pairsMatched = 0;
	// References to our images
	private blankImageWithFaceImage[] cards = {

	new blankImageWithFaceImage(R.drawable.images, "\ud83c\udf52"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udf52"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83d\udc1e"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83d\udc1e"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83d\udc0c"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83d\udc0c"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udf57"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udf57"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udfa7"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udfa7"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83d\udc25"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83d\udc25"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83d\ude00"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83d\ude00"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udfb1"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udfb1"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udf83"),
			new blankImageWithFaceImage(R.drawable.images, "\ud83c\udf83"),
			new blankImageWithFaceImage(R.drawable.images, "\u26d1"),
			new blankImageWithFaceImage(R.drawable.images, "\u26d1")

	};

	public ImageAdapter(Context c) {
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		Random rnd = new Random();
		// Fisher–Yates shuffle: each step swaps position i with a random index from 0 to i (for
		// example, i = 19 picks from 0..19), so every ordering of the 20 cards is equally likely.
		for (int i = cards.length - 1; i >= 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			blankImageWithFaceImage temp = cards[index];
			cards[index] = cards[i];
			cards[i] = temp;
		}
	}

	public int getCount() {
		return cards.length;
	}

	public blankImageWithFaceImage getItem(int position) {
		return cards[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a card view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;

		// A recycled convertView may have shown another card, so both branches rewrite the face
		// text and image visibility for this position.
		View cardView = convertView;

		if (cardView == null) {
			cardView = inflater.inflate(R.layout.card, parent, false);
			imageView = cardView.findViewById(R.id.imageview);

			TextView textView = cardView
					.findViewById(R.id.textviewcard);
			textView.setText(cards[position].getFace());

			// A face-up card hides the blank image so its face text shows; a face-down card makes
			// the blank image visible again.
			if (cards[position].shouldShowText()) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}

			// Integer division: a GameActivity.minHt of 1000 gives each card a minimum height of
			// 200 pixels.
			cardView.setMinimumHeight(GameActivity.minHt / 5);
		} else {

			imageView = cardView.findViewById(R.id.imageview);

			TextView textView = cardView
					.findViewById(R.id.textviewcard);
			textView.setText(cards[position].getFace());

			if (cards[position].shouldShowText()) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}

			cardView.setMinimumHeight(GameActivity.minHt / 5);
		}
		return cardView;
	}

	public void flipCard(int position) {
		// A card already open in this turn is ignored, so tapping it twice cannot count as a pair
		// with itself.
		if (cardArray.contains(position) && cards[position].shouldShowText()) {
			Log.d("game", "skipping card");
			return;
		}
		if (!(cardStatus[position])) {
			Log.i("MYLOG", "" + position);
			cards[position].setShowText(true);

			if (!cardArray.contains(position)) {
				cardArray.add(position);
			}
			Log.d("MYLOG", "card array size: " + cardArray.size());
			// The first flip of a turn turns the last mismatched pair face down, but for the card
			// just flipped. Both stay visible until this flip.
			if (cardArray.size() == 1) {
				for (Integer index : previous) {
					// Skips the card just tapped, so re-tapping one card of the old pair keeps it
					// face up as this turn's first card.
					if (index != position) {
						turnFaceDown(index);
					}
				}
				previous.clear();
			} else if (cardArray.size() == 2) {
				String face1 = cards[cardArray.get(0)].getFace();
				String face2 = cards[cardArray.get(1)].getFace();
				Log.d("MYLOG", "first id: " + face1);
				Log.d("MYLOG", "second id: " + face2);
				// Match: both positions are locked in cardStatus and stay face up, and
				// GameActivity.jewelEarned is raised.
				if (face1.equals(face2)) {
					cardStatus[cardArray.get(0)] = true;
					cardStatus[cardArray.get(1)] = true;
					// Each pair can match only once because both cards are locked, so with ten
					// pairs getPairsMatched reaches at most 10.
					pairsMatched++;
					GameActivity.jewelEarned = true;
					Log.d("game complete", "matched card");
					cardArray.clear();
					return;
				} else {
					// Example: positions 3 and 7 with different faces go into previous, and the
					// next tap on position 5 turns 3 and 7 face down.
					previous.addAll(cardArray);
					cardArray.clear();
				}
				for (int index = 0; index < cardArray.size(); index++) {
					turnFaceDown(cardArray.get(index));
				}
				cardArray.clear();
			}
		} else {

			// A tap on a card already locked in cardStatus changes no card and lowers
			// GameActivity.flipCount by one.
			GameActivity.flipCount--;
		}
	}

	public void turnFaceDown(int position) {
		cards[position].setShowText(false);
	}

	/**
	 * Pairs a blank-image resource with a face string; showText is the face-up flag that getView
	 * and flipCard read and write.
	 */
	protected class blankImageWithFaceImage {
		private int blankImageId;
		private String face;
		private boolean showText = false;

		blankImageWithFaceImage(int blankImageId, String face) {
			this.blankImageId = blankImageId;
			this.face = face;
		}

		public int getBlankImageId() {
			return blankImageId;
		}

		public String getFace() {
			return face;
		}

		public void setBlankImageId(int blankImageId) {
			this.blankImageId = blankImageId;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public boolean shouldShowText() {
			return showText;
		}

		public void setShowText(boolean showText) {
			this.showText = showText;
		}
	}

	public int getPairsMatched() {
		return pairsMatched;
	}
}
