package com.q.L.L.licensing;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.q.L.L.login.ConsentModelImpl;
import com.q.L.L.login.AccountSession;
import com.data.store.proxy.ConsentSource;
import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.data.store.proxy.Messages2;
import com.app.common.util.errors.ChainError;
import com.data.core.license.LicenseInfo;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nullable;

/**
 * Panel with the list of plugins on the left and the details of the selected plugin on the right.
 */
public final class PluginManagerPanel extends JPanel implements Disposable {

	final DialogContext             source;
	final StatusPanel         statusBar;

	private final Map<Account, PluginDetailPanel> detailPanels;

	final JList<Account>                 pluginList;
	private final PluginListModel listModel;

	private final Box detailBox;

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Builds the encoded string table
	static {
		String[] table = new String[9];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0006';
		int offset = -1;
		if (dataLength == 0) {
			encodedStrings = table;
			decodedStrings = new String[9];
		} else
		outer: while (true) {
			int seed = 88;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				int phaseCopy = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitAtEnd = limit;
							switch (currentPhase) {
								case 0:
									table[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									encodedStrings = table;
									decodedStrings = new String[9];
									break outer;
								default:
									table[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '7';
									offset = -1;
									break;
							}
							seed = 15;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int keyValue = key;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] targetChars = target;
						int targetIndex = position;
						int mask = keyValue;
						char original = target[position];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 45;
								break;
							case 1:
								salt = 106;
								break;
							case 2:
								salt = 25;
								break;
							case 3:
								salt = 121;
								break;
							case 4:
								salt = 49;
								break;
							case 5:
								salt = 120;
								break;
							default:
								salt = 26;
								break;
						}
						targetChars[targetIndex] = (char) (original ^ (mask ^ salt));
						index++;
						if (key != 0) {
							ready = 1;
							break;
						}
						keyValue = key;
						target = buffer;
						position = key;
					}
				}
			}
		}
	}

	private static int listWidth() {
		return JBUI.scale(250);
	}

	public PluginManagerPanel(DialogContext source, StatusPanel statusBar, long key) {
		super(new BorderLayout());
		long modelKey = key ^ 0x2def410ee0cfL;
		long rendererKey = key ^ 0x2d7d833beaabL;
		this.source = source;
		this.statusBar = statusBar;

		listModel = new PluginListModel((char) (modelKey >>> 48), source, (short) (modelKey << 16 >>> 48), (int) (modelKey << 32 >>> 32));

		if (!LicenseGuard.getLicensedPlugins().isEmpty()) {
			listModel.addEntry(key ^ 0x6519099c0e4cL, LicenseGuard.product);
		}

		pluginList = this.createList(key ^ 0x536239444d33L, listModel,
				new PluginListCellRenderer((char) (rendererKey >>> 48), (short) (rendererKey << 16 >>> 48), source, (int) (rendererKey << 32 >>> 32)));

		AccountSession consentModel = new ConsentModelImpl(source.getCredentials(), ConsentSource.OTHER);

		detailBox = JBBox.createHorizontalBox();
		detailPanels = this.createPanels(key ^ 0xdaa45922ee1L, source, consentModel);

		var listScrollPane = new JBScrollPane(pluginList);
		listScrollPane.setBorder(null);
		listScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		var footerPanel = new FooterPanel(consentModel, key ^ 0x46f21893d85eL);
		footerPanel.setOpaque(false);
		footerPanel.setBorder(JBUI.Borders.empty(10));

		var selectionCell = new JPanel(new BorderLayout());
		selectionCell.setBackground(UIUtil.getListBackground());
		selectionCell.add(listScrollPane, decode(-1774949940 - 8203, 1774949940 + 10219, (int) key));
		selectionCell.add(footerPanel, decode(-1774949940 - 8204, -1774949940 - 139, (int) key));

		pluginList.addListSelectionListener((event) -> {
			Account selected = pluginList.getSelectedValue();
			if (selected == null) {
				pluginList.setSelectedIndex(0);
			} else if (selected == LicenseGuard.product) {
				buildFixPanel(5422036311873L ^ 0xf9f1b767a76L);
			} else {
				this.showPanel(selected, 5422036311873L ^ 0x2f8cfc341995L);
			}
		});

		detailBox.setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 1, 0, 0));

		this.add(selectionCell, decode(-1774949940 - 8201, -1774949940 - 10896, (int) key)); // plugins list
		this.add(detailBox, decode(-1774949940 - 8202, -1774949940 - 4429, (int) key));      // selected plugin info

		Account selectedPlugin = source.getParentFile();
		if (selectedPlugin == null) {
			pluginList.setSelectedIndex(0);
		} else {
			pluginList.setSelectedValue(selectedPlugin, true);
		}

		refreshState(key ^ 0x7b0d4be67L);
		attachListener(key ^ 0x60232444583bL, consentModel);

		consentModel.addListener(key ^ 0x3aa06ac96e72L, new ReloadListener(this, source));
	}

	@Nullable
	public PluginDetailPanel getDetailPanel(Account plugin, long key) {
		return detailPanels.get(plugin);
	}

	private void buildFixPanel(long key) {
		List<IdeaPluginDescriptor> plugins = LicenseGuard.getLicensedPlugins();
		var items = new ArrayList<JBCheckBox>();
		var fixButton = new JButton(Messages2.message(decode(1912180230 + 29279, -1912180230 + -(char) -12763, (int) key), new Object[0]));
		Runnable updateFixButton = () -> {
			var itemIter = items.iterator();
			while (itemIter.hasNext()) {
				var checkBox = itemIter.next();
				if (checkBox.isSelected()) {
					fixButton.setEnabled(true);
					return;
				}
			}
			fixButton.setEnabled(false);
		};
		plugins.forEach(plugin -> {
			var item = new JBCheckBox(plugin.getName());
			items.add(item);
			var icon = PluginLogoApi.getIcon(plugin, 16, 16, null);
			item.setTextIcon(icon);
			item.setBorder(JBUI.Borders.empty(4, 12, 8, 0));
			item.addChangeListener(e -> updateFixButton.run());
		});
		updateFixButton.run();

		fixButton.addActionListener(new ActionHandler(this, plugins, items));

		var panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(new JLabel(Messages2.message(decode(1912180230 + 29278, -1912180230 - 30094, (int) key), new Object[0])));
		items.forEach(item -> panel.add(item));
		panel.add(fixButton);
		panel.setBorder(JBUI.Borders.empty(16));

		SwingUtilities.invokeLater(() -> {
			detailBox.removeAll();
			detailBox.add(JBUI.Panels.simplePanel().addToTop(JBUI.Panels.simplePanel().addToLeft(panel)));
			detailBox.revalidate();
			detailBox.repaint();
		});
	}

	@SuppressWarnings("UnstableApiUsage")
	private JList createList(long key, PluginListModel model, PluginListCellRenderer itemRenderer) {
		long itemKey = key ^ 0x7811170f2ec7L;
		long rendererKey = key ^ 0x672f6efdab49L;
		boolean inIde = ApplicationManager.getApplication() != null;
		//noinspection rawtypes
		JList list = inIde ? new JBList(model) : new JList(model);
		list.setCellRenderer(itemRenderer);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		int listWidth = listWidth();
		for (int i = 0; i < model.getSize(); i++) {
			Account plugin = model.getItem((char) (itemKey >>> 48), i, (short) (itemKey << 16 >>> 48), (int) (itemKey << 32 >>> 32));
			var cell = itemRenderer.createCellComponent(list, plugin, 0, false, false, rendererKey);
			listWidth = Integer.max(listWidth, cell.getPreferredSize().width);
		}
		var maximumSize = list.getMaximumSize();
		maximumSize.width = listWidth;
		list.setMaximumSize(maximumSize);
		var preferredSize = list.getPreferredSize();
		preferredSize.width = listWidth;
		list.setPreferredSize(preferredSize);

		if (inIde) {
			((JBList)list).setExpandableItemsEnabled(true);
		} else {
			list.addMouseMotionListener(new HoverListener(this, list, model));
		}
		list.getAccessibleContext().setAccessibleName(Messages2.message(decode(-1351593840 - 19356, -1351593840 - 18559, (int) key), new Object[0]));
		return list;
	}

	@Override
	public void dispose() {
	}

	private static void attachListener(long key, AccountSession consentModel) {
		consentModel.addListener(key ^ 0x5a834e8d3649L, new ChangeHandler(consentModel));
	}

	@Nullable
	public JComponent getSelectedPanel(long key) {
		if (detailBox.getComponentCount() <= 0) {
			return null;
		}

		Object component = detailBox.getComponent(0);
		if (!(component instanceof PluginDetailPanel)) {
			return null;
		}

		return ((PluginDetailPanel)component).getFocusComponent(key ^ 0x59c87877078dL);
	}

	private Map<Account, PluginDetailPanel> createPanels(long key, DialogContext source, AccountSession consentModel) {
		Map<Account, PluginDetailPanel> panels = new HashMap<>();
		Account product = source.getFile();

		if (product != null) {
			panels.put(product, createDetailPanel(product, this.source, key ^ 0x5e2e2094229L, consentModel));
		}
		source.getFiles().forEach(plugin ->
				panels.put(plugin, createDetailPanel(plugin, this.source, 99980414125465L ^ 0x6bdbb0be85c6L, consentModel)));
		return panels;
	}

	private PluginDetailPanel createDetailPanel(
			Account plugin, DialogContext source, long key, AccountSession consentModel
	) {
		long listenerKey = key ^ 0xa71a5ed1fa1L;
		String notice = null;
		if (source.getParentFile() == plugin) {
			notice = source.getNotice();
		}
		PluginDetailPanel panel = new PluginDetailPanel(plugin, source, consentModel, key ^ 0x22c3e1702eeL, notice);
		Disposer.register(this, panel);
		panel.setListModel(listenerKey, listModel);
		panel.addUpdateListener(listenerKey, (event) -> this.refreshState(0x3d0eb2f90810L ^ 0x4749419dae0L));
		panel.addSelectionListener(listenerKey, new SelectionHandler(this));
		panel.setMinimumSize(panel.getPreferredSize());
		return panel;
	}

	private void showPanel(Account plugin, long key) {
		this.detailBox.removeAll();
		this.detailBox.add(detailPanels.get(plugin));
		this.detailBox.repaint();
	}

	private void refreshState(long key) {
		long collectKey = key ^ 0x4dbca199b73aL;
		long statusKey = key ^ 0x418eda997406L;
		int selectedCount = 0;
		int affectedCount = 0;
		boolean isEnabled = true;

		Account product = source.getFile();
		if (product != null) {
			Set<Account> restartingPlugins = collectSelected(collectKey, false);

			isEnabled = !restartingPlugins.contains(product);
		}
		this.statusBar.setActionEnabled((char) (statusKey >>> 48), (short) (statusKey << 16 >>> 48), isEnabled, (int) (statusKey << 32 >>> 32));

		final Set<Account> coreRestarting = collectSelected(collectKey, true);
		if (product != null && !isEnabled) {
			coreRestarting.add(product);
		}

		if (!isEnabled || coreRestarting.isEmpty()) {
			return;
		}
		for (Account plugin: coreRestarting) {
			var status = source.getFileStatus(plugin);
			if (status != null) {
				if (status.isReady()) {
					++selectedCount;
				} else {
					++affectedCount;
				}
			}
		}
		this.statusBar.setStatusText(affectedCount > 0
			? Messages2.message(decode(652335390 - (char) -7811, -652204320 + -(char) -10756, (int) key), affectedCount)
			: Messages2.message(decode(652335390 - (char) -7824, -652335390 - -(char) -3714, (int) key), selectedCount)
		);
	}

	private Set<Account> collectSelected(long key, boolean includeUnLicensed) {
		long itemKey = key ^ 0x66c83f066aa9L;
		Set<Account> selectedPlugins = null;
		for(int i = 0; i < listModel.getSize(); i++) {
			Account restartingPlugin = listModel.getItem((char) (itemKey >>> 48), i, (short) (itemKey << 16 >>> 48), (int) (itemKey << 32 >>> 32));
			AccountStatus plugin = source.getFileStatus(restartingPlugin);

			if (plugin == null) continue;

			LicenseInfo licenseInfo = plugin.getLicenseInfo();
			boolean pendingLicenseInfo = licenseInfo == null || (includeUnLicensed && licenseInfo.isExpired());

			if (pendingLicenseInfo) {
				if (selectedPlugins == null) {
					selectedPlugins = new HashSet<>();
				}
				selectedPlugins.add(restartingPlugin);
			}
		}

		if (selectedPlugins == null) {
			selectedPlugins = Set.of();
		}
		return selectedPlugins;
	}

	private static ChainError unwrap(ChainError e) {
		return e;
	}

	// Decodes the string table entry selected by the given values
	private static String decode(int id, int salt, int key) {
		int slot = (id ^ key ^ 0x2556) & 0xffff;
		if (encodedStrings[slot] == null) return "";
		if (decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int shift;
			switch (chars[0] & 0xff) {
				case 0: shift = 60; break;
				case 1: shift = 159; break;
				case 2: shift = 184; break;
				case 3: shift = 197; break;
				case 4: shift = 64; break;
				case 5: shift = 177; break;
				case 6: shift = 157; break;
				case 7: shift = 36; break;
				case 8: shift = 248; break;
				case 9: shift = 23; break;
				case 10: shift = 32; break;
				case 11: shift = 86; break;
				case 12: shift = 144; break;
				case 13: shift = 14; break;
				case 14: shift = 41; break;
				case 15: shift = 21; break;
				case 16: shift = 209; break;
				case 17: shift = 30; break;
				case 18: shift = 97; break;
				case 19: shift = 124; break;
				case 20: shift = 132; break;
				case 21: shift = 22; break;
				case 22: shift = 59; break;
				case 23: shift = 236; break;
				case 24: shift = 160; break;
				case 25: shift = 141; break;
				case 26: shift = 218; break;
				case 27: shift = 179; break;
				case 28: shift = 73; break;
				case 29: shift = 35; break;
				case 30: shift = 216; break;
				case 31: shift = 233; break;
				case 32: shift = 189; break;
				case 33: shift = 176; break;
				case 34: shift = 109; break;
				case 35: shift = 204; break;
				case 36: shift = 71; break;
				case 37: shift = 15; break;
				case 38: shift = 51; break;
				case 39: shift = 242; break;
				case 40: shift = 171; break;
				case 41: shift = 52; break;
				case 42: shift = 0; break;
				case 43: shift = 25; break;
				case 44: shift = 4; break;
				case 45: shift = 70; break;
				case 46: shift = 225; break;
				case 47: shift = 106; break;
				case 48: shift = 122; break;
				case 49: shift = 37; break;
				case 50: shift = 67; break;
				case 51: shift = 49; break;
				case 52: shift = 146; break;
				case 53: shift = 105; break;
				case 54: shift = 102; break;
				case 55: shift = 92; break;
				case 56: shift = 143; break;
				case 57: shift = 57; break;
				case 58: shift = 247; break;
				case 59: shift = 164; break;
				case 60: shift = 116; break;
				case 61: shift = 232; break;
				case 62: shift = 72; break;
				case 63: shift = 162; break;
				case 64: shift = 89; break;
				case 65: shift = 249; break;
				case 66: shift = 88; break;
				case 67: shift = 130; break;
				case 68: shift = 166; break;
				case 69: shift = 131; break;
				case 70: shift = 29; break;
				case 71: shift = 113; break;
				case 72: shift = 125; break;
				case 73: shift = 80; break;
				case 74: shift = 154; break;
				case 75: shift = 45; break;
				case 76: shift = 173; break;
				case 77: shift = 165; break;
				case 78: shift = 219; break;
				case 79: shift = 101; break;
				case 80: shift = 255; break;
				case 81: shift = 192; break;
				case 82: shift = 222; break;
				case 83: shift = 66; break;
				case 84: shift = 147; break;
				case 85: shift = 26; break;
				case 86: shift = 226; break;
				case 87: shift = 112; break;
				case 88: shift = 78; break;
				case 89: shift = 243; break;
				case 90: shift = 50; break;
				case 91: shift = 75; break;
				case 92: shift = 245; break;
				case 93: shift = 241; break;
				case 94: shift = 118; break;
				case 95: shift = 140; break;
				case 96: shift = 239; break;
				case 97: shift = 121; break;
				case 98: shift = 61; break;
				case 99: shift = 74; break;
				case 100: shift = 139; break;
				case 101: shift = 108; break;
				case 102: shift = 98; break;
				case 103: shift = 68; break;
				case 104: shift = 174; break;
				case 105: shift = 145; break;
				case 106: shift = 95; break;
				case 107: shift = 83; break;
				case 108: shift = 94; break;
				case 109: shift = 65; break;
				case 110: shift = 85; break;
				case 111: shift = 46; break;
				case 112: shift = 150; break;
				case 113: shift = 153; break;
				case 114: shift = 196; break;
				case 115: shift = 175; break;
				case 116: shift = 136; break;
				case 117: shift = 161; break;
				case 118: shift = 2; break;
				case 119: shift = 40; break;
				case 120: shift = 169; break;
				case 121: shift = 126; break;
				case 122: shift = 133; break;
				case 123: shift = 246; break;
				case 124: shift = 48; break;
				case 125: shift = 127; break;
				case 126: shift = 211; break;
				case 127: shift = 81; break;
				case 128: shift = 210; break;
				case 129: shift = 12; break;
				case 130: shift = 207; break;
				case 131: shift = 234; break;
				case 132: shift = 191; break;
				case 133: shift = 103; break;
				case 134: shift = 13; break;
				case 135: shift = 194; break;
				case 136: shift = 56; break;
				case 137: shift = 172; break;
				case 138: shift = 206; break;
				case 139: shift = 115; break;
				case 140: shift = 77; break;
				case 141: shift = 180; break;
				case 142: shift = 82; break;
				case 143: shift = 250; break;
				case 144: shift = 63; break;
				case 145: shift = 10; break;
				case 146: shift = 167; break;
				case 147: shift = 120; break;
				case 148: shift = 117; break;
				case 149: shift = 188; break;
				case 150: shift = 193; break;
				case 151: shift = 100; break;
				case 152: shift = 228; break;
				case 153: shift = 217; break;
				case 154: shift = 123; break;
				case 155: shift = 202; break;
				case 156: shift = 58; break;
				case 157: shift = 224; break;
				case 158: shift = 251; break;
				case 159: shift = 212; break;
				case 160: shift = 104; break;
				case 161: shift = 208; break;
				case 162: shift = 91; break;
				case 163: shift = 152; break;
				case 164: shift = 205; break;
				case 165: shift = 203; break;
				case 166: shift = 244; break;
				case 167: shift = 96; break;
				case 168: shift = 16; break;
				case 169: shift = 27; break;
				case 170: shift = 198; break;
				case 171: shift = 5; break;
				case 172: shift = 69; break;
				case 173: shift = 238; break;
				case 174: shift = 19; break;
				case 175: shift = 149; break;
				case 176: shift = 7; break;
				case 177: shift = 187; break;
				case 178: shift = 137; break;
				case 179: shift = 1; break;
				case 180: shift = 231; break;
				case 181: shift = 135; break;
				case 182: shift = 129; break;
				case 183: shift = 3; break;
				case 184: shift = 223; break;
				case 185: shift = 215; break;
				case 186: shift = 168; break;
				case 187: shift = 34; break;
				case 188: shift = 227; break;
				case 189: shift = 163; break;
				case 190: shift = 142; break;
				case 191: shift = 183; break;
				case 192: shift = 76; break;
				case 193: shift = 170; break;
				case 194: shift = 55; break;
				case 195: shift = 253; break;
				case 196: shift = 43; break;
				case 197: shift = 11; break;
				case 198: shift = 90; break;
				case 199: shift = 200; break;
				case 200: shift = 17; break;
				case 201: shift = 53; break;
				case 202: shift = 110; break;
				case 203: shift = 6; break;
				case 204: shift = 33; break;
				case 205: shift = 119; break;
				case 206: shift = 93; break;
				case 207: shift = 8; break;
				case 208: shift = 199; break;
				case 209: shift = 24; break;
				case 210: shift = 31; break;
				case 211: shift = 155; break;
				case 212: shift = 128; break;
				case 213: shift = 47; break;
				case 214: shift = 185; break;
				case 215: shift = 201; break;
				case 216: shift = 114; break;
				case 217: shift = 151; break;
				case 218: shift = 178; break;
				case 219: shift = 230; break;
				case 220: shift = 229; break;
				case 221: shift = 181; break;
				case 222: shift = 252; break;
				case 223: shift = 9; break;
				case 224: shift = 254; break;
				case 225: shift = 237; break;
				case 226: shift = 156; break;
				case 227: shift = 195; break;
				case 228: shift = 221; break;
				case 229: shift = 38; break;
				case 230: shift = 54; break;
				case 231: shift = 62; break;
				case 232: shift = 220; break;
				case 233: shift = 190; break;
				case 234: shift = 87; break;
				case 235: shift = 44; break;
				case 236: shift = 79; break;
				case 237: shift = 138; break;
				case 238: shift = 107; break;
				case 239: shift = 235; break;
				case 240: shift = 111; break;
				case 241: shift = 186; break;
				case 242: shift = 158; break;
				case 243: shift = 214; break;
				case 244: shift = 84; break;
				case 245: shift = 39; break;
				case 246: shift = 240; break;
				case 247: shift = 42; break;
				case 248: shift = 182; break;
				case 249: shift = 99; break;
				case 250: shift = 134; break;
				case 251: shift = 18; break;
				case 252: shift = 28; break;
				case 253: shift = 148; break;
				case 254: shift = 20; break;
				default: shift = 213; break;
			}
			int base = shift;
			int mixed;
			int evenKey = ((mixed = salt ^ key) & 0xff) - base;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - base;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int pos = 0; pos < chars.length; pos++) {
				int parity = pos % 2;
				int at = pos;
				char ch = chars[at];
				if (parity == 0) {
					chars[at] = (char) (ch ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[at] = (char) (ch ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}
}
