package com.q.login.ui.cards;

import com.intellij.ide.IdeBundle;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;
import com.data.store.proxy.ReflectionHelper;
import com.dialog.plugin.core.licensing.LinkAction;
import com.dialog.actions.RuleItem;
import com.dialog.actions.Flags;
import com.dialog.actions.Environment;
import com.dialog.actions.EventSink;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base panel with a title, a type specific body and an area for notification banners.
 */
abstract class AbstractBannerPanel<T extends EventSink> extends BasePanel<T>
{
	private final @Nullable @NlsContexts.DialogTitle String title;
	/**
	 * The title label
	 */
	private JLabel titleLabel;
	private static final String[] encryptedStrings;
	private static final String[] decryptedStrings;
	
	// Decrypts the string table in two passes
	static
	{
		String[] strings = new String[17];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u0005';
		int seed = 81;
		int position = -1;
		boolean lastPass = false;
		while (length > 0)
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask = switch (index % 7)
				{
					case 0 -> 93;
					case 1 -> 29;
					case 2 -> 54;
					case 3 -> 103;
					case 4 -> 101;
					case 5 -> 20;
					default -> 115;
				};
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			}
			while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < length)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPass)
				break;
			lastPass = true;
			data = "";
			length = data.length();
			chunkLength = '\u0006';
			seed = 58;
			position = -1;
		}
		encryptedStrings = strings;
		decryptedStrings = new String[17];
	}
	
	AbstractBannerPanel (@NotNull T model)
	{
		this(model, null);
	}
	
	AbstractBannerPanel (@NotNull T model, @Nullable @NlsContexts.DialogTitle String title)
	{
		super(model);
		this.title = title;
		this.setLayout(new BorderLayout());
	}
	
	static @NotNull JBFont createTitleFont()
	{
		return JBFont.regular().biggerOn(7f).asBold();
	}
	
	void setTitleVisible (boolean visible)
	{
		this.titleLabel.setVisible(visible && this.titleLabel.getText() != null);
	}
	
	@Override
	final void initLayout (char keyHigh, short keyMiddle, int keyLow)
	{
		// Reassemble the string key from its parts
		long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		long titleKey = key ^ 0x5793e9986eaL;
		long bodyKey = key ^ 0x18eb49ef51b8L;
		long bannerKey = key ^ 0x15ba1bba6ef8L;
		this.titleLabel = this.createTitleLabel(titleKey);
		// Add the title label
		this.add(this.titleLabel, decryptString(277081980 + (char) -30045, 277081980 + 17920, (int) key));
		
		// Add the body
		JPanel body = this.createBody(bodyKey);
		this.add(body, decryptString(277081980 + (char) -30046, 277081980 + 20332, (int) key));
		
		// Add the message panel if applicable
		JPanel bannerPanel = this.createBannerPanel(bannerKey, body);
		if (bannerPanel != null)
			this.add(bannerPanel, decryptString(277081980 + (char) -30047, 277081980 + 23124, (int) key));
	}
	
	/**
	 * Creates the title label for the panel. The label starts hidden.
	 *
	 * @return the created label
	 */
	@NotNull JLabel createTitleLabel (long key)
	{
		// Create
		JLabel label = new JLabel(this.title);
		// Format
		label.setFont(createTitleFont());
		label.setBorder(JBUI.Borders.empty(24, this.horizontalInset(), 20, 0));
		// Hidden until setTitleVisible is called
		label.setVisible(false);
		return label;
	}
	
	/**
	 * Creates the {@link JPanel} that is specific to the implementing subtype.
	 *
	 * @return the created type specific panel
	 */
	abstract @NotNull JPanel createBody(long key);
	
	protected boolean isCloseable ()
	{
		return false;
	}
	
	/**
	 * Creates and returns the {@link JPanel} that shows the current error or info banner, if any.
	 *
	 * @param inset If not {@code null} then the panel's insets are adjusted accordingly.
	 * @return the created dynamic message panel
	 */
	@Nullable JPanel createBannerPanel (long key, @Nullable JPanel inset)
	{
		long subscribeKey = key ^ 0x383a9dfb1d23L;
		int subscribeKeyHigh = (int) (subscribeKey >>> 48);
		int subscribeKeyMiddle = (int) (subscribeKey << 16 >>> 48);
		int subscribeKeyLow = (int) (subscribeKey << 32 >>> 32);
		// Create main container
		var bannerPanel = ComponentFactory.createPanel();
		// Show the error banner, else the info banner, else clear the panel
		this.model.subscribeBoth(Flags.ERROR, (char) subscribeKeyHigh, (short) subscribeKeyMiddle, Flags.INFO, subscribeKeyLow, pair ->
		{
			long bannerKey = 0x9021cb405e1L ^ 0x4c1c057cfb55L;
			int bannerKeyHigh = (int) (bannerKey >>> 48);
			int bannerKeyMiddle = (int) (bannerKey << 16 >>> 48);
			int bannerKeyLow = (int) (bannerKey << 32 >>> 32);
			Environment error = (Environment) pair.first;
			Environment info = (Environment) pair.second;
			if (error != null)
			{
				this.addBanner(error, (char) bannerKeyHigh, (short) bannerKeyMiddle, bannerPanel, inset, Flags.ERROR, EditorNotificationPanel.Status.Error, bannerKeyLow);
				return;
			}
			if (info != null)
			{
				this.addBanner(info, (char) bannerKeyHigh, (short) bannerKeyMiddle, bannerPanel, inset, Flags.INFO, EditorNotificationPanel.Status.Info, bannerKeyLow);
				return;
			}
			this.addBanner(null, (char) bannerKeyHigh, (short) bannerKeyMiddle, bannerPanel, inset, null, null, bannerKeyLow);
		});
		// Format
		bannerPanel.setBorder(JBUI.Borders.empty(1));
		
		// Return
		return bannerPanel;
	}
	
	/**
	 * Replaces the content of the banner panel with a banner for the given notification.
	 *
	 * @param notification The notification to show, or {@code null} to show none
	 * @param bannerPanel  The panel to add the banner to (should be the main container panel)
	 * @param inset        The component whose border is adjusted to the banner
	 * @param group        The key used to dismiss the notification
	 * @param status       The status of the banner
	 */
	private void addBanner (@NlsSafe @Nullable Environment notification, char keyHigh, short keyMiddle, @NotNull JPanel bannerPanel, @Nullable JComponent inset, @Nullable RuleItem group, @Nullable EditorNotificationPanel.Status status, int keyLow)
	{
		// Reassemble the string key from its parts
		long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		// Clear panel
		bannerPanel.removeAll();
		
		// Create layout
		var layout = new GroupLayout(bannerPanel);
		bannerPanel.setLayout(layout);
		// Setup group
		var hGroup = layout.createSequentialGroup();
		var vGroup = layout.createSequentialGroup();
		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);
		
		// Horizontal padding of the inset component
		int horizontalInset = this.isTopInsetEnabled() ? 0 : this.horizontalInset();
		if (inset != null)
			inset.setBorder(JBUI.Borders.empty(0, horizontalInset));
		// Only show a banner when a notification is present
		if (notification != null && group != null && status != null)
		{
			int textWidth = switch (this.panelSize)
			{
				case LARGE -> 450;
				case SMALL -> 320;
			};
			int bannerWidth = switch (this.panelSize)
			{
				case LARGE -> 660;
				case SMALL -> 480;
			};
			int scaledWidth = JBUI.scale(bannerWidth);
			String message = notification.getText();
			String text = HtmlChunk.raw(message)
					.wrapWith(HtmlChunk.div(decryptString(-432531000 + -(char) -11757, 432531000 + (char) -6052, (int) key) + textWidth
							+ decryptString(-432531000 + -(char) -11754, 432531000 + (char) -18306, (int) key)))
					.wrapWith(HtmlChunk.html()).toString();
			InlineBanner banner = new StatusBanner(this, text, status);
			// Add actions
			for (Pair<String, Consumer<LinkAction>> action : notification.getActions())
				banner.addAction(action.first, () ->
				{
					try
					{
						long methodKey = 69257765505237L;
						long contextKey = methodKey ^ 0x1ff083f9b059L;
						Consumer handler = action.second;
						Object[] arguments = ReflectionHelper.toArguments((LinkAction) this.model.getState(contextKey, Flags.ACTION_CONTEXT));
						Method method = ReflectionHelper.findMethod(-3967873288038170264L, methodKey);
						try
						{
							method.invoke(handler, arguments);
						}
						catch (InvocationTargetException e)
						{
							throw e.getTargetException();
						}
					}
					catch (Throwable thrown)
					{
						throw sneakyThrow(thrown);
					}
				});
			
			// Makes the banner's background transparent
			ComponentFactory.makeBackgroundTransparent(banner);
			
			// If closeable, set action
			boolean dismissible = notification.isDismissible();
			if (dismissible)
				banner.setCloseAction(() ->
				{
					long closeKey = 0xb2de02e9558L ^ 0x671139772b41L;
					this.model.publish(group, (char) (int) (closeKey >>> 48), null, (short) (int) (closeKey << 16 >>> 48),
							(int) (closeKey << 32 >>> 32));
				});
			banner.showCloseButton(dismissible);
			hGroup.addComponent(banner, scaledWidth, scaledWidth, scaledWidth);
			vGroup.addComponent(banner);
			
			// Offset the inset component by the banner panel's height if closeable
			if (inset != null && this.isCloseable())
				inset.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(bannerPanel.getHeight(),
						horizontalInset, 0, horizontalInset), new Insets(0, 0, 0, 0))));
			
			// Announce the message for screen readers
			if (AccessibleAnnouncerUtil.isAnnouncingAvailable())
			{
				AccessibleAnnouncerUtil.announce(banner,
						IdeBundle.message(decryptString(-432531000 + -(char) -11755, -432531000 + -(char) -4381, (int) key), new Object[0])
								+ decryptString(-432531000 + -(char) -11752, 432531000 + (char) -18047, (int) key) + message,
						false);
			}
		}
		
		// Update the panel
		this.revalidate();
		this.repaint();
	}
	
	private static String decryptString (int id, int seed, int key)
	{
		int index = (id ^ key ^ 0xffffb902) & 0xffff;
		if (encryptedStrings[index] == null) return "";
		if (decryptedStrings[index] == null)
		{
			char[] chars = encryptedStrings[index].toCharArray();
			int offset = switch (chars[0] & 0xff)
			{
				case 0 -> 141; case 1 -> 133; case 2 -> 13; case 3 -> 108; case 4 -> 95; case 5 -> 51; case 6 -> 36; case 7 -> 61;
				case 8 -> 33; case 9 -> 77; case 10 -> 47; case 11 -> 181; case 12 -> 113; case 13 -> 132; case 14 -> 137; case 15 -> 45;
				case 16 -> 15; case 17 -> 213; case 18 -> 237; case 19 -> 134; case 20 -> 192; case 21 -> 184; case 22 -> 68; case 23 -> 101;
				case 24 -> 239; case 25 -> 123; case 26 -> 130; case 27 -> 146; case 28 -> 253; case 29 -> 64; case 30 -> 81; case 31 -> 221;
				case 32 -> 205; case 33 -> 38; case 34 -> 72; case 35 -> 17; case 36 -> 185; case 37 -> 27; case 38 -> 102; case 39 -> 69;
				case 40 -> 251; case 41 -> 1; case 42 -> 128; case 43 -> 107; case 44 -> 110; case 45 -> 122; case 46 -> 91; case 47 -> 93;
				case 48 -> 147; case 49 -> 193; case 50 -> 228; case 51 -> 164; case 52 -> 60; case 53 -> 238; case 54 -> 129; case 55 -> 160;
				case 56 -> 236; case 57 -> 172; case 58 -> 176; case 59 -> 210; case 60 -> 9; case 61 -> 26; case 62 -> 126; case 63 -> 83;
				case 64 -> 131; case 65 -> 92; case 66 -> 85; case 67 -> 206; case 68 -> 12; case 69 -> 175; case 70 -> 144; case 71 -> 94;
				case 72 -> 86; case 73 -> 90; case 74 -> 88; case 75 -> 99; case 76 -> 49; case 77 -> 245; case 78 -> 200; case 79 -> 23;
				case 80 -> 136; case 81 -> 177; case 82 -> 18; case 83 -> 71; case 84 -> 24; case 85 -> 66; case 86 -> 150; case 87 -> 67;
				case 88 -> 11; case 89 -> 232; case 90 -> 203; case 91 -> 82; case 92 -> 32; case 93 -> 225; case 94 -> 180; case 95 -> 48;
				case 96 -> 179; case 97 -> 143; case 98 -> 152; case 99 -> 249; case 100 -> 76; case 101 -> 194; case 102 -> 96; case 103 -> 157;
				case 104 -> 78; case 105 -> 233; case 106 -> 155; case 107 -> 240; case 108 -> 156; case 109 -> 151; case 110 -> 201; case 111 -> 226;
				case 112 -> 124; case 113 -> 214; case 114 -> 59; case 115 -> 165; case 116 -> 149; case 117 -> 43; case 118 -> 229; case 119 -> 55;
				case 120 -> 142; case 121 -> 174; case 122 -> 183; case 123 -> 57; case 124 -> 112; case 125 -> 115; case 126 -> 29; case 127 -> 224;
				case 128 -> 41; case 129 -> 161; case 130 -> 168; case 131 -> 219; case 132 -> 44; case 133 -> 241; case 134 -> 187; case 135 -> 6;
				case 136 -> 98; case 137 -> 171; case 138 -> 5; case 139 -> 111; case 140 -> 215; case 141 -> 243; case 142 -> 109; case 143 -> 158;
				case 144 -> 235; case 145 -> 100; case 146 -> 186; case 147 -> 37; case 148 -> 207; case 149 -> 140; case 150 -> 231; case 151 -> 0;
				case 152 -> 159; case 153 -> 190; case 154 -> 209; case 155 -> 65; case 156 -> 220; case 157 -> 79; case 158 -> 208; case 159 -> 105;
				case 160 -> 8; case 161 -> 198; case 162 -> 188; case 163 -> 89; case 164 -> 242; case 165 -> 125; case 166 -> 216; case 167 -> 16;
				case 168 -> 97; case 169 -> 70; case 170 -> 211; case 171 -> 52; case 172 -> 163; case 173 -> 254; case 174 -> 202; case 175 -> 87;
				case 176 -> 145; case 177 -> 114; case 178 -> 196; case 179 -> 53; case 180 -> 148; case 181 -> 135; case 182 -> 19; case 183 -> 154;
				case 184 -> 31; case 185 -> 182; case 186 -> 222; case 187 -> 117; case 188 -> 212; case 189 -> 246; case 190 -> 250; case 191 -> 252;
				case 192 -> 234; case 193 -> 50; case 194 -> 56; case 195 -> 84; case 196 -> 178; case 197 -> 218; case 198 -> 119; case 199 -> 162;
				case 200 -> 197; case 201 -> 116; case 202 -> 199; case 203 -> 39; case 204 -> 30; case 205 -> 248; case 206 -> 166; case 207 -> 73;
				case 208 -> 4; case 209 -> 223; case 210 -> 104; case 211 -> 2; case 212 -> 121; case 213 -> 247; case 214 -> 7; case 215 -> 10;
				case 216 -> 46; case 217 -> 118; case 218 -> 75; case 219 -> 230; case 220 -> 106; case 221 -> 34; case 222 -> 25; case 223 -> 195;
				case 224 -> 127; case 225 -> 22; case 226 -> 170; case 227 -> 14; case 228 -> 63; case 229 -> 21; case 230 -> 227; case 231 -> 62;
				case 232 -> 103; case 233 -> 191; case 234 -> 80; case 235 -> 173; case 236 -> 244; case 237 -> 3; case 238 -> 204; case 239 -> 20;
				case 240 -> 217; case 241 -> 58; case 242 -> 167; case 243 -> 153; case 244 -> 42; case 245 -> 28; case 246 -> 139; case 247 -> 138;
				case 248 -> 255; case 249 -> 169; case 250 -> 189; case 251 -> 35; case 252 -> 120; case 253 -> 54; case 254 -> 74;
				default -> 40;
			};
			int mixed = seed ^ key;
			int evenKey = (mixed & 0xff) - offset;
			if (evenKey < 0)
				evenKey += 256;
			int oddKey = ((mixed & 0xffff) >>> 8) - offset;
			if (oddKey < 0)
				oddKey += 256;
			for (int position = 0; position < chars.length; position++)
			{
				if (position % 2 == 0)
				{
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				}
				else
				{
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			decryptedStrings[index] = new String(chars).intern();
		}
		return decryptedStrings[index];
	}
	
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws E
	{
		throw (E) thrown;
	}
}
