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

/**
 * Memory-card adapter. It holds twenty cards in ten pairs that share a face string, shuffled once
 * in the constructor.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<Integer> cardArray = new ArrayList<Integer>();
	private ArrayList<Integer> previous = new ArrayList<Integer>();
	/**
	 * Marks matched positions by index. It has room for 24, more than the 20 cards.
	 */
	private boolean cardStatus[] = new boolean[24];
	private int cardsMatched = 0;
	// References to our images
	private blankImageWithFaceImage[] imageIds = {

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
		// Fisher–Yates shuffle: position i swaps with a random index in 0..i. For example, i = 19
		// draws from 0..19, which makes every order equally likely.
		for (int i = imageIds.length - 1; i >= 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			blankImageWithFaceImage temp = imageIds[index];
			imageIds[index] = imageIds[i];
			imageIds[i] = temp;
		}
	}

	public int getCount() {
		return imageIds.length;
	}

	public blankImageWithFaceImage getItem(int position) {
		return imageIds[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a card view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;

		View cardView = convertView;

		if (cardView == null) {
			cardView = inflater.inflate(R.layout.card, parent, false);
			imageView = cardView.findViewById(R.id.imageview);

			TextView textView = cardView
					.findViewById(R.id.textviewcard);
			textView.setText(imageIds[position].getFaceImageId());

			if (imageIds[position].shouldShowText()) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}

			// Minimum height is a fifth of GameActivity.minHt, e.g. 1000 gives 200.
			cardView.setMinimumHeight(GameActivity.minHt / 5);
		} else {

			imageView = cardView.findViewById(R.id.imageview);

			TextView textView = cardView
					.findViewById(R.id.textviewcard);
			textView.setText(imageIds[position].getFaceImageId());

			// The image is hidden while the card is turned face up and shown otherwise.
			if (imageIds[position].shouldShowText()) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}

			cardView.setMinimumHeight(GameActivity.minHt / 5);
		}
		return cardView;
	}

	/**
	 * cardArray holds the open, unmatched cards of the current turn, at most two. A tap on an
	 * already matched card only decrements GameActivity.flipCount.
	 */
	public void swapImageIds(int position) {
		if (cardArray.contains(position) && imageIds[position].shouldShowText()) {
			Log.d("game", "skipping card");
			return;
		}
		if (!(cardStatus[position])) {
			Log.i("MYLOG", "" + position);
			imageIds[position].setShowText(true);

			if (!cardArray.contains(position)) {
				cardArray.add(position);
			}
			Log.d("MYLOG", "card array size: " + cardArray.size());
			// The first flip of a turn turns the last mismatched pair face down, but for the card
			// just flipped. Both stay visible until this flip.
			if (cardArray.size() == 1) {
				for (Integer index : previous) {
					if (index != position) {
						restoreImageIds(index);
					}
				}
				previous.clear();
			} else if (cardArray.size() == 2) {
				String cardId1 = imageIds[cardArray.get(0)].getFaceImageId();
				String cardId2 = imageIds[cardArray.get(1)].getFaceImageId();
				Log.d("MYLOG", "first id: " + cardId1);
				Log.d("MYLOG", "second id: " + cardId2);
				// Match: both positions are locked in cardStatus and stay face up, and
				// GameActivity.jewelCounter is raised.
				if (cardId1.equals(cardId2)) {
					cardStatus[cardArray.get(0)] = true;
					cardStatus[cardArray.get(1)] = true;
					cardsMatched++;
					GameActivity.jewelCounter = true;
					Log.d("game complete", "matched card");
					cardArray.clear();
					return;
				} else {
					// Mismatch: the pair stays face up and is remembered in previous until the
					// next first flip.
					previous.addAll(cardArray);
					cardArray.clear();
				}
				for (int index = 0; index < cardArray.size(); index++) {
					restoreImageIds(cardArray.get(index));
				}
				cardArray.clear();
			}
		} else {

			GameActivity.flipCount--;
		}
	}

	public void restoreImageIds(int position) {
		imageIds[position].setShowText(false);
	}

	/**
	 * A card: a blank drawable, a face string compared to find pairs, and a face-up flag.
	 */
	protected class blankImageWithFaceImage {
		private int blankImageId;
		private String faceImageId;
		private boolean showText = false;

		blankImageWithFaceImage(int blankImageId, String faceImageId) {
			this.blankImageId = blankImageId;
			this.faceImageId = faceImageId;
		}

		public int getBlankImageId() {
			return blankImageId;
		}

		public String getFaceImageId() {
			return faceImageId;
		}

		public void setBlankImageId(int blankImageId) {
			this.blankImageId = blankImageId;
		}

		public void setFaceImageId(String faceImageId) {
			this.faceImageId = faceImageId;
		}

		public boolean shouldShowText() {
			return showText;
		}

		public void setShowText(boolean showText) {
			this.showText = showText;
		}
	}

	public int getCardsMatched() {
		return cardsMatched;
	}
}
