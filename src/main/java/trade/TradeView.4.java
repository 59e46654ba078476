package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;

import java.io.UnsupportedEncodingException;
import java.util.Vector;
import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import view.GeneralView;

public class TradeView extends Gui implements GuiCallBackListener,
		TradeOperCallBackListener {
	public TradeOper tradeOper;
	private TradeWarrantView tWarrant;
	private TradeFundStockView tFundStock;
	private int hasInitPageSize;
	public QueryResultListCtrl qResultList;
	private TradeFundManagement tFundManagement;

	private GuiList gList;
	private String[] items;
	private int actionType;
	protected static int curPage = 1;
	private String title;
	public GeneralView gView;
	private String[][] userInfo;
	public boolean hasLogin;

	public String userID;
	public String depart;

	public TradeLoginView tLoginView;
	private TradeBuySellView tBuySell;
	public QueryRequestView tQuery;
	public TradeTrustCancelView tTrustCancel;
	private Trade2BankView t2Bank;

	private TradeUserInfoModifyView userInfoModify;
	private TradePasswordModifyView passwordModify;

	private boolean showWithoutCtrl;
	private String actionTypes;
	public int mainListIndex;
	public int warrantQuery;
	private int gapX, gapY;

	private boolean firstRefresh;
	private String orderPrice;
	private String seat;
	private String appoin;
	private TradeView instance;
	public boolean fromQTmian;
	public boolean ifShowRe;
	private String authCode;
	private GuiCallBackListener backFrom;
	private Object backInput;

	/**
	 * TradeHead tradeHead:交易的返回数据的包的包头数据.
	 * 
	 * TradeResultBodyPackBase tradeResultBodyPackBase:交易的返回数据的包.
	 * 
	 * 对交易接口获取的数据进行分析 .
	 */
	@Override
	public void receiveData(TradeHead tradeHead,
			TradeResultBodyPackBase tradeResultBodyPackBase) {
		// The reply type is taken from the operation that was last asked, not from the packet, so
		// replies are matched to requests in order.
		int iAskType;
		iAskType = this.tradeOper.getCurTradeOperType();

		String sResultCode = null;
		String sResultMsg = null;
		String[][] sData = null;

		if (tradeResultBodyPackBase != null) {
			sResultCode = tradeResultBodyPackBase.m_sResultCode;
			sResultMsg = tradeResultBodyPackBase.m_sResultMsg;
			sData = tradeResultBodyPackBase.m_sData;

			// When the body carries no table, the result message is split on NUL characters into a
			// single row, so the message-only replies still reach the handlers as sData[0]; an
			// empty split leaves sData null.
			if (sData == null) {
				sData = new String[1][];
				sData[0] = StringTools.split(sResultMsg, "\0");
				if (sData[0] != null && sData[0].length < 1) {
					sData = null;
				}
			}
		}

		// During a buy/sell quote refresh that is not flagged to flash data, the wait page,
		// pending order box and current screens are left alone, so the quote update does not blank
		// the order form the user is typing into.
		if (instance.tradeType != instance.buySellQuery || tBuySell == null
				|| tBuySell.ifFlashData) {
			hideWaitPage();
			deleteOrderMsg();
			hideAllShows();
		}

		switch (iAskType) {
		// 4096 carries no result to check; it checks the form and sends the login request, showing
		// a message if the name or password is empty.
		case 4096:
			if (tLoginView != null) {
				if (tLoginView.getUserName() == null || tLoginView.getUserName().trim().length() < 1 || tLoginView.getTradePassword() == null || tLoginView.getTradePassword().trim().length() < 1) {
					hideWaitPage();
					gView.msgBox.setMessage("登录内容不能为空");
					gView.msgBox.setShow(true);

					return;
				}
				showWaitPage();

				int user_type_index = tLoginView.getUserType();
				String user_id = tLoginView.getUserName();
				String tradPwd = tLoginView.getTradePassword();
				String authCode = tLoginView.getAuthCode();
				String communicationPassword = "";

				// Login types 2 and 3 are sent as "2" and "3" in the communication password field;
				// any other type sends an empty string.
				if (tLoginView.getLoginType() == 2) {
					communicationPassword = "2";
				} else if (tLoginView.getLoginType() == 3) {
					communicationPassword = "3";
				}

				tradeOper.AskLogin(user_type_index, user_id, tradPwd,
						communicationPassword, authCode,
						1, instance);
			}
			break;

		case 4097:
		case 4131:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				// A login whose fund or communication password is still the default forces the
				// password change screen with callback 10018; the rest of the login handling is
				// skipped until that is done.
				if (tLoginView.getFundAndCommunicationPassWord()
				                             .equals("888888")) {
				if (passwordModify == null) {
					passwordModify = new TradePasswordModifyView(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, 
							m_rect.m_nHeight);
					passwordModify.setShow(false);
				}
				passwordModify.free();
				passwordModify.setView(gView);
				passwordModify.setCallbackPasswordConfirmListener(instance,
						new Integer(10018));
				passwordModify.init();
				if (!gView.show.hasObject(passwordModify)) {
					gView.show.appendSP(passwordModify);
				}
				passwordModify.setBackEvent(instance, new Integer(10001));
				passwordModify.setOrderEvent();
				passwordModify.setTitle("修改通讯密码");
				passwordModify.setType(0);
				passwordModify.setShow(true);
					
					break;
				}
				String sTmp = "";
				String commInfo = "";

				int I = -1;
				
				if(sData != null){
					for (int i = 0; i < sData.length; i++) {
						String[] strs = (String[]) sData[i];
						for (int j = 0; j < strs.length; j++) {
							if (i == 0) {
								if (strs[j].equals("弹出公告")) {
									I = j;
								} else if (strs[j].equals("客户号")) {
									// Customer number and branch code are read from row 1 at the
									// header's column, so the reply must have at least two rows
									// whenever these headers appear.
									userID = sData[1][j];
								} else if (strs[j].equals("营业部内码")) {
									depart = sData[1][j];
								}
							} else {
								if (I > -1) {
									sTmp = strs[I];
								}
							}
						}
					}
					commInfo = sTmp;
				}
				
				gView.cleanTBR();
				gView.cleanTBL();

				GuiItem item = new GuiItem(this.gView.tBar.m_rect.m_nLeft,
						this.gView.tBar.m_rect.m_nTop,
						FontTools.getFontWidth("确定"),
						this.gView.tBar.m_rect.m_nHeight);
				item.setItem("确定");
				item.setListener(instance, new Integer(10028));
				
				gView.setTBLTop(item);
				setTBR();

				tLoginView.setShow(false);
				AppInfo.hasStore = tLoginView.hasStore();

				// Only when storing is enabled are the user name, login history and store flag
				// saved; otherwise the saved name is deleted.
				if (AppInfo.hasStore) {
					try {
						Rms.getInstance().addRecordItem(
								tLoginView.getUserName().getBytes(
										"UTF-8"),
								Rms.RMS_USER_NAME);
						Vector vt = null;
						byte[][] histories = Rms.getInstance().getItemAll(
								Rms.RMS_HISTORY_USERNAME);

						if (histories != null && histories.length > 0) {
							vt = StringTools
									.cutString(new String(histories[0]),
											"||||");
						} else {
							vt = new Vector(10);
						}

						if (vt != null) {
							boolean ifHas = false;
							for (int i = 0; i < vt.size(); i++) {
								String name = (String) vt.elementAt(i);

								if (name != null
										&& name.equals(tLoginView
												.getUserName())) {
									ifHas = true;
									break;
								}
							}

							if (!ifHas) {
								// The saved login history grows to 11 names; after that the oldest
								// entry is dropped before each new name is added, so it stays at
								// 11. A name already in the list is not added again.
								if (vt.size() > 10) {
									vt.removeElementAt(0);
								}
								vt.addElement(tLoginView.getUserName());
							}

							// Names are rejoined with "||||", the same separator cutString uses
							// when the history is read back.
							String tmp = "";
							for (int i = 0; i < vt.size(); i++) {
								Object obj = (Object) vt.elementAt(i);
								if (obj != null) {
									String name = (String) obj;
									if (i == 0) {
										tmp = tmp + name;
									} else {
										tmp = tmp + "||||" + name;
									}
								}
							}

							if (histories != null && !histories.equals("")) {
								Rms.getInstance().addRecordItem(
										tmp.getBytes(),
										Rms.RMS_HISTORY_USERNAME);
							}
						}

						boolean hasStore = tLoginView.hasStore();
						Boolean b = new Boolean(hasStore);
						Rms.getInstance().addRecordItem(
								b.toString().getBytes("UTF-8"),
								Rms.RMS_HAS_STORE_USER_NAME);
						AppInfo.userName = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Rms.getInstance().delRecordItem(Rms.RMS_USER_NAME);
					AppInfo.userName = null;
				}

				// User type and safety login type are always saved after login; a storage failure
				// here is ignored and does not stop the login.
				try {
					String userType = tLoginView.getUserType() + "";

					Rms.getInstance().addRecordItem(
							userType.getBytes(), Rms.RMS_USER_TYPE);
					AppInfo.userType = 0;
					String safteType = tLoginView.getSafteType() + "";

					Rms.getInstance().addRecordItem(
							safteType.getBytes(), Rms.RMS_SAFE_LOGIN_TYPE);
					AppInfo.safeLoginType = 0;
				} catch (Exception e) {
				}

				// "功能入口" gives a string of feature letters; a 'T' in it sets bit 1 of actionType.
				// The inner break only ends the current row.
				userInfo = tradeResultBodyPackBase.m_sData;
				for (int i = 0; i < userInfo.length; i++) {
					String[] strs = (String[]) userInfo[i];
					for (int j = 0; j < strs.length; j++) {
						if (i == 0 && strs[j].equals("功能入口")) {
							actionTypes = userInfo[1][j];
							break;
						}
					}
				}

				if (actionTypes.indexOf('T') > -1) {
					actionType |= 1;
				}

				if (gList == null) {
					gList = new GuiList(this.gView.show.m_rect.m_nLeft,
							this.gView.show.m_rect.m_nTop,
							this.gView.show.m_rect.m_nWidth,
							this.gView.show.m_rect.m_nHeight
									+ this.gView.ticker.m_rect.m_nHeight);
					gList.setListener(instance, new Integer(10028));
				}
				
				for (int i = 0; i < items.length; i++) {
					int gap = 0;
					// Items shorter than 8 characters are indented by half the missing width in
					// full-width characters. For example, a 4-character item gets (8 - 4) * w / 2
					// = 2w, where w is the width of one Chinese character.
					if (items[i].length() < 8) {
						gap = (8 - items[i].length())
								* FontTools.getFont().charWidth('中') / 2;
					}
					gList.appendItem(items[i], gap);
				}
				gList.setScorll();
				gList.setFocuseIndex(mainListIndex);
				try {
					if (userID != null) {
						Rms.getInstance().addRecordItem(
								userID.getBytes("UTF-8"),
								Rms.RMS_USER_ID);
					}
				} catch (Exception e) {
				}

				// With showWithoutCtrl set, the menu is not shown; the login goes straight on
				// through event 10028 as if the user had confirmed the menu, and the flag is
				// cleared so this happens only once.
				if (showWithoutCtrl) {
					gList.setFocuseIndex(mainListIndex);
					this.hasLogin = true;
					userInfo = tradeResultBodyPackBase.m_sData;
					instance.onCallBack(new Integer(10028));
					showWithoutCtrl = false;
				} else {
					hideWaitPage();

					if (!gView.show.hasObject(gList)) {
						gView.show.appendSP(gList);
					}
					gList.setShow(true);
					hasLogin = true;
					userInfo = tradeResultBodyPackBase.m_sData;
				}
				// Restarts the trade idle timer from the moment of a successful login.
				AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
				if (commInfo.trim().length() > 0) {
					gView.msgBox.setMessage(commInfo);
				}
			} else {
				hideWaitPage();
				hideAllShows();
				tLoginView.setShow(true);

				// Code 5015 asks the user to confirm before going on. Confirm sends 10033 and
				// cancel sends 10024; the login form is not cleared in this case, unlike for the
				// other failure codes.
				if (sResultCode.equals("5015")) {
					if (gView.gOrderBox == null) {
						gView.gOrderBox = new GuiMsgBox(this.gView.show.m_rect.m_nLeft
								+ gapX,
								this.gView.show.m_rect.m_nTop + gapY,
								this.gView.show.m_rect.m_nWidth - gapX * 2,
								this.gView.show.m_rect.m_nHeight - gapY * 2);
					}
					gView.show.appendSP(gView.gOrderBox);

					gView.gOrderBox.setMessage(sResultMsg);
					gView.gOrderBox.setTextBgColor(0xfffffe);
					gView.gOrderBox.setTextRectColor(0xff000000);
					gView.gOrderBox.drawRect(true, 0xff000000);
					gView.gOrderBox.setTitle("请您确认");
					gView.gOrderBox.addCommand("确定", 16,
							instance,
							new Integer(10033));
					gView.gOrderBox.addCommand("取消", 17,
							instance, new Integer(10024));
					gView.gOrderBox.setShow(true);

					break;
				} else {
					tLoginView.clean();
				}
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4098:
		case 4099:
		case 4101:
		case 4102:
		case 4160:
			if (qResultList == null) {
				qResultList = new QueryResultListCtrl(
						this.gView.show.m_rect.m_nLeft,
						this.gView.show.m_rect.m_nTop,
						this.gView.show.m_rect.m_nWidth,
						this.gView.m_rect.m_nHeight);
				qResultList.setShow(false);
			}

			if (sResultCode.equals("0000")) {
				qResultList.init(sData);
				hasInitPageSize++;

				// Fund-management queries (4160) use their own page event numbers, 10064 and
				// 10063, so their paging callbacks do not collide with the general query screens,
				// which use 10016 and 10015.
				if (iAskType == 4160) {
					qResultList.addPrePageButton(instance, new Integer(10064));
					qResultList.addNextPageButton(instance, new Integer(10063));
				} else {
					qResultList
							.addPrePageButton(
									instance,
									new Integer(10016));
					qResultList
							.addNextPageButton(
									instance,
									new Integer(10015));
				}
				qResultList.hideNextPageButton();
				qResultList.hidePrePageButton();

				// hasInitPageSize counts every successful paged reply handled by this view, not
				// per screen; only from the second reply on does curPage decide whether the
				// previous-page button is shown. On the first reply only a next-page button can
				// appear.
				if (hasInitPageSize > 1) {
					// NextPages is the header flag for more rows; "1" means another page exists.
					// Both buttons are first added and then hidden above, so each branch re-adds
					// only the ones that apply.
					if (tradeHead.NextPages.equals("1")) { // 有下页
						if (curPage > 1) { // 有上 下页
							if (iAskType == 4160) {
								qResultList.addPrePageButton(instance,
										new Integer(10064));
								qResultList.addNextPageButton(instance,
										new Integer(10063));
							} else {
								qResultList
										.addPrePageButton(
												instance,
												new Integer(10016));
								qResultList
										.addNextPageButton(
												instance,
												new Integer(10015));
							}
						} else {
							if (iAskType == 4160) {
								qResultList
										.addNextPageButton(
												instance,
												new Integer(10063));
							} else {
								qResultList
										.addNextPageButton(
												instance,
												new Integer(10015));
							}
							qResultList.hidePrePageButton();
						}
					} else if (curPage > 1) { // 无下页 有上页
						if (iAskType == 4160) {
							qResultList
									.addPrePageButton(
											instance,
											new Integer(10064));
						} else {
							qResultList
									.addPrePageButton(
											instance,
											new Integer(10016));
						}
						qResultList.hideNextPageButton();
					}
				} else if (tradeHead.NextPages.equals("1")) {
					if (iAskType == 4160) {
						qResultList
								.addNextPageButton(
										instance,
										new Integer(10063));
					} else {
						qResultList
								.addNextPageButton(
										instance,
										new Integer(10015));
					}
				}

				hideAllShows();

				qResultList.setView(gView);
				this.gView.cleanToolLR();
				if (iAskType == 4099) {
					qResultList.setBackEvent(instance, new Integer(10040));
				} else if (iAskType == 4098) {
					qResultList.setBackEvent(instance, new Integer(10039));
				} else if (iAskType == 4101) {
					if (tQuery.getCurType() == 2) {
						qResultList.setBackEvent(
								instance,
								new Integer(10042));
					} else {
						qResultList.setBackEvent(instance, new Integer(10046));
					}
				} else if (iAskType == 4102) {
					qResultList.setBackEvent(instance, new Integer(10043));
				} else if (iAskType == 4160) {
					qResultList.setBackEvent(instance, new Integer(10057));
				}

				if (!gView.show.hasObject(qResultList)) {
					gView.show.appendSP(qResultList);
				}
				gView.title.cleanAll();
				if (iAskType == 4098) {
					this.gView.title.appendTitle("委托查询");
				} else if (iAskType == 4099) {
					this.gView.title.appendTitle("成交查询");
				} else if (iAskType == 4101) {
					if (tQuery.getCurType() == 5) {
						this.gView.title.appendTitle("资金转账查询");
					} else {
						this.gView.title.appendTitle("资金流水");
					}
				} else if (iAskType == 4102) {
					this.gView.title.appendTitle("配号查询");
				}
				qResultList.setShow(true);
			} else {
				if (iAskType == 4160) {
					tFundManagement.setShow(true);
				} else {
					tQuery.setShow(true);
				}
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
				
				// On a failed query, a reply whose first row has fewer than two cells is
				// discarded.
				if (sData != null && sData[0].length < 2) {
					sData = null;
				}
			}
			break;

		case 4100:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				hideAllShows();

				tFundStock.setView(gView);
				tFundStock.setTitle("资金查询");
				tFundStock.init(sData);
				tFundStock.setCallBackListItemListener(instance,
						new Integer(10027));
				tFundStock.setBackEvent(instance, new Integer(10001));
				hasInitPageSize++;
				tFundStock.addPrePageButton(instance,
						new Integer(10012));
				tFundStock.addNextPageButton(instance,
						new Integer(10011));
				tFundStock.hideNextPageButton();
				tFundStock.hidePrePageButton();

				if (hasInitPageSize > 1) {
					if (tradeHead.NextPages.equals("1")) { // 有下页
						if (curPage > 1) { // 有上 下页
							tFundStock.addNextPageButton(instance, new Integer(10011));
							tFundStock.addPrePageButton(instance, new Integer(10012));
						} else {
							tFundStock.addNextPageButton(instance, new Integer(10011));
							tFundStock.hidePrePageButton();
						}
					} else if (curPage > 1) {
						tFundStock.addPrePageButton(instance, new Integer(10012));
						tFundStock.hideNextPageButton();
					}
				} else if (tradeHead.NextPages.equals("1")) {
					tFundStock.addNextPageButton(instance, new Integer(10011));
				}
				hideAllShows();
				if (!gView.show.hasObject(tFundStock)) {
					gView.show.appendSP(tFundStock);
				}
				tFundStock.setTitle("资金查询");
				tFundStock.setTBL();
				tFundStock.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
				if (gView.show.hasObject(tFundStock)) {
					tFundStock.setShow(true);
				} else {
					callSelf();
				}
			}
			break;

		case 4103:
		case 4159:
			// The password screen is shown again before the result, so the message box appears
			// over it. Only the trade password change (4103) updates the password kept by the
			// login form.
			passwordModify.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				if (iAskType == 4103) {
					tLoginView.setNewPassWord(passwordModify.getNewPassword());
				}
				passwordModify.clean();
				gView.msgBox.setMessage("修改已经成功！");
				gView.msgBox.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4104:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				hideAllShows();
				if (userInfoModify == null) {
					userInfoModify = new TradeUserInfoModifyView(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, 
							m_rect.m_nHeight);
				}
				if (userInfoModify != null) {
					userInfoModify.free();
					userInfoModify.setView(gView);
					userInfoModify.setBackEvent(instance, new Integer(10001));
					userInfoModify.setListener(instance,
							new Integer(10002));
					userInfoModify.init(sData);
					if (!gView.show.hasObject(userInfoModify)) {
						gView.show.appendSP(userInfoModify);
					}
					userInfoModify.setShow(true);
				}
			} else {
				callSelf();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4105:
			userInfoModify.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				gView.msgBox.setMessage("修改已经成功！");
				gView.msgBox.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4106:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				if (sData != null) {
					if (tTrustCancel == null) {
						tTrustCancel = new TradeTrustCancelView(
								gView.show.m_rect.m_nLeft,
								gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth, 
								gView.m_rect.m_nHeight);
						tTrustCancel.setShow(false);
					}
					tTrustCancel.setView(instance.gView);
					tTrustCancel.init(sData);

					hasInitPageSize++;
					tTrustCancel.addPrePageButton(instance,
							new Integer(10014));
					tTrustCancel.addNextPageButton(instance,
							new Integer(10013));
					tTrustCancel.hideNextPageButton();
					tTrustCancel.hidePrePageButton();
					if (hasInitPageSize > 1) {
						if (tradeHead.NextPages.equals("1")) { // 有下页
							if (curPage > 1) { // 有上 下页
								tTrustCancel
										.addNextPageButton(
												instance,
												new Integer(10013));
								tTrustCancel
										.addPrePageButton(
												instance,
												new Integer(10014));
							} else {
								tTrustCancel
										.addNextPageButton(
												instance,
												new Integer(10013));
								tTrustCancel.hidePrePageButton();
							}
						} else if (curPage > 1) { // 无下页 有上页
							tTrustCancel
									.addPrePageButton(
											instance,
											new Integer(10014));
							tTrustCancel.hideNextPageButton();
						}
					} else if (tradeHead.NextPages.equals("1")) {
						tTrustCancel.addNextPageButton(instance, new Integer(10013));
					}
					hideAllShows();
					tTrustCancel.setCallBackListener(instance, new Integer(10008),
							new Integer(100009));
					if (!gView.show.hasObject(tTrustCancel)) {
						gView.show.appendSP(tTrustCancel);
					}
					tTrustCancel.setTitle();
					tTrustCancel.setOrderEvent();
					tTrustCancel.setBackEvent(instance, new Integer(10001));
					tTrustCancel.setShow(true);
				}
			} else {
				callSelf();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4107:
			// The cancel list stays visible; acknowledging the message sends 10045 so the list can
			// be refreshed.
			tTrustCancel.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				if (sData != null) {
					StringBuffer sb = new StringBuffer();

					for (int i = 0; i < sData.length; i++) {
						String[] str = sData[i];

						for (int y = 0; y < str.length; y++) {
							sb.append(str[y]);
						}
					}

					gView.msgBox.setMessage(sb.toString());
					gView.msgBox.setListener(this, new Integer(10045));
					gView.msgBox.setShow(true);
				} else {
					gView.msgBox.setMessage("撤单委托已提交");
					gView.msgBox.setListener(this, new Integer(10045));
					gView.msgBox.setShow(true);
				}
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4108:
		case 4109:
			if (instance.tradeType == warrantQuery) {
				tWarrant.setShow(true);
				if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
					if (sData != null) {
						tWarrant.setInfo(sData);
						if (!gView.show.hasObject(tWarrant)) {
							gView.show.appendSP(tWarrant);
						}
						tWarrant.setShow(true);
					}
				} else {
					tWarrant.clean();
					gView.msgBox.setMessage(sResultMsg);
					gView.msgBox.setShow(true);
				}
			} else {
				tBuySell.setShow(true);
				if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
					if (sData != null) {				
						// firstRefresh is passed only on the first buy/sell info after it is set
						// and is then cleared, so later refreshes do not reset the form as a first
						// load.
						tBuySell.setBuySellInfo(sData, firstRefresh);
						firstRefresh = false;
						if (!gView.show.hasObject(tBuySell)) {
							gView.show.appendSP(tBuySell);
						}
						// When the buy/sell view was opened from a quote screen, going back
						// returns to that screen's listener if one was saved, and the saved seat,
						// appoint and price are restored. Otherwise event 10038 is used.
						if (fromQTmian) {
							if (backFrom != null) {
								tBuySell.setBackEvent(backFrom, backInput);
								tBuySell.setSeatAppoin(seat, appoin, orderPrice);
							} else {
								tBuySell.setBackEvent(
										instance,
										new Integer(10038));
							}
						} else {
							tBuySell.setBackEvent(instance,
									new Integer(10001));
						}
						tBuySell.setOrderEvent(
								instance,
								new Integer(10020));
						tBuySell.setShow(true);
					}
				} else {
					// A failed buy/sell info reply cancels the network request and clears the form
					// without a full reset (false).
					tradeOper.cancelNet();
					if (tBuySell != null) {
						tBuySell.clean(false);
					}
					gView.msgBox.setMessage(sResultMsg);
					gView.msgBox.setShow(true);
				}
			}
			break;

		case 4110:
			if (instance.tradeType == instance.warrant) {
				tWarrant.setShow(true);
				if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
					if (sData != null) {
						tWarrant.clean();
						StringBuffer sb = new StringBuffer();
						// Each cell of an exercise reply is shown on its own line after the
						// success line.
						sb.append(" 行权提交成功 \r");
						for (int i = 0; i < sData.length; i++) {
							String[] str = sData[i];
							for (int y = 0; y < str.length; y++) {
								sb.append(" " + str[y] + "\r");
							}
						}
						gView.msgBox.setMessage(sb.toString());
						gView.msgBox.setShow(true);
					}
				} else {
					tWarrant.clean();
					gView.msgBox.setMessage(sResultMsg);
					gView.msgBox.setShow(true);
				}
			} else if (instance.tradeType == instance.buySell) {
				tBuySell.setShow(true);
				if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
					tBuySell.clean(true);
					tBuySell.setFocus();
					if (sData != null) {
						StringBuffer sb = new StringBuffer();
						sb.append(sResultMsg);

						gView.msgBox.setMessage(sb.toString());
						gView.msgBox.setShow(true);
					}
				} else {
					gView.msgBox.setMessage(sResultMsg);
					gView.msgBox.setShow(true);
				}
			}
			break;

		case 4111:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				hideAllShows();

				// The main menu index decides which screen the 4111 reply fills: 8 opens bank
				// transfer and 9 opens fund management. Any other index shows nothing after the
				// screens are hidden.
				switch (gList.getCurIndex()) {
				case 8:
					if (t2Bank == null) {
						t2Bank = new Trade2BankView(
								gView.show.m_rect.m_nLeft,
								gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth, 
								m_rect.m_nHeight);
						t2Bank.setShow(false);
					}
					if (t2Bank != null) {
						t2Bank.curIndex = 0;
						t2Bank.free();
						t2Bank.setView(gView);
						t2Bank.init();
						t2Bank.setInfo(sData);
						t2Bank.setOrderLisener(instance,
								new Integer(10007));
						t2Bank.setQueryListener(instance, new Integer(10004));
						t2Bank.setBackEvent(instance, new Integer(10001));

						if (!gView.show.hasObject(t2Bank)) {
							gView.show.appendSP(t2Bank);
						}
						t2Bank.setShow(true);
					}
					break;

				case 9:
					if (tFundManagement != null) {
						tFundManagement.curIndex = 0;
						tFundManagement.free();
						tFundManagement.setView(gView);
						tFundManagement.init();
						// Both the menu path (index 9) and the 4161 path use the same listener
						// numbers, so the fund-management screen behaves the same whichever way it
						// was opened.
						tFundManagement.setInfo(sData, 1);
						tFundManagement
								.setOrderLisener(
										instance,
										new Integer(10053));
						tFundManagement
								.setQueryListener(
										instance,
										new Integer(10046),
										0);
						tFundManagement
								.setQueryListener(
										instance,
										new Integer(10058),
										1);
						tFundManagement.setBackEvent(instance, new Integer(10001));
						tFundManagement
								.setZzListener(
										instance,
										new Integer(10047));
						tFundManagement
								.setGjListener(
										instance,
										new Integer(10048));

						if (!gView.show.hasObject(tFundManagement)) {
							gView.show.appendSP(tFundManagement);
						}
						tFundManagement.setShow(true);
					}
					break;
				}
			} else {
				callSelf();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4112:
			t2Bank.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				t2Bank.clean();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4113:
			t2Bank.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				if (t2Bank == null) {
					t2Bank = new Trade2BankView(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,
							m_rect.m_nHeight);
					t2Bank.setShow(false);
				}
				t2Bank.setQueryInfo(sData);
				hasInitPageSize++;
				t2Bank.addPrePageButton(instance, new Integer(10010));
				t2Bank.addNextPageButton(instance, new Integer(10009));
				t2Bank.hideNextPageButton();
				t2Bank.hidePrePageButton();
				if (hasInitPageSize > 1) {
					if (tradeHead.NextPages.equals("1")) { // 有下页
						if (curPage > 1) { // 有上 下页
							t2Bank.addNextPageButton(instance, new Integer(10009));
							t2Bank.addPrePageButton(instance, new Integer(10010));
						} else {
							t2Bank.addNextPageButton(instance, new Integer(10009));
							t2Bank.hidePrePageButton();
						}
					} else if (curPage > 1) {
						t2Bank.addPrePageButton(instance, new Integer(10010));
						t2Bank.hideNextPageButton();
					}
				} else if (tradeHead.NextPages.equals("1")) {
					t2Bank.addNextPageButton(instance, new Integer(10009));
				}
				hideAllShows();
				if (!gView.show.hasObject(t2Bank)) {
					gView.show.appendSP(t2Bank);
				}
				t2Bank.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4129:
			tLoginView.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				tLoginView.showList(sData, 0);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4130:
			tLoginView.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				tLoginView.showList(sData, 1);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		case 4132:
			gView.title.cleanAll();
			gView.setTitle(title);
			if (tLoginView == null) {
				tLoginView = new TradeLoginView(
						gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop,
						gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
				tLoginView.setView(gView);
				tLoginView.setCallBackListener(instance, new Integer(10029));
				tLoginView.setSelectAreaListener(instance, new Integer(10031));
				tLoginView.setSelectDivisionListener(instance, new Integer(10032));
				tLoginView.setCallbackButtonChangeListener(instance, new Integer(10036));
				tLoginView.setVeriryPassListener(instance, new Integer(10034));
				// 没有缓存的用户名时从存储中读取
				if (AppInfo.userName == null || AppInfo.userName.trim().length() < 1) {
					String userName = "";
					try {
						byte[][] storedNames = Rms.getInstance().getItemAll(Rms.RMS_USER_NAME);
						if (storedNames.length > 0) {
							try {
								userName = new String(storedNames[0], "UTF-8");
							} catch (UnsupportedEncodingException e) {
								userName = new String(storedNames[0]);
							}
						}
					} catch (Throwable e) {
					}
					AppInfo.userName = userName;
				}
			}
			// The stored name is only filled in when the form has no name yet, so text the user
			// has already typed is kept.
			if (!tLoginView.hasUserName()) {
				tLoginView.init(AppInfo.userName);
			}
			tLoginView.setStore(AppInfo.hasStore);
			if (!gView.show.hasObject(tLoginView)) {
				gView.show.appendSP(tLoginView);
			}
			// The verification-code reply carries the code in sData[1][0]. If it has only one row,
			// that row's text is shown as a message and the login form runs without a code.
			if (sData.length > 1) {
				tLoginView.ifHaveVer = true;
				this.authCode = sData[1][0];
				tLoginView.setAuthCode(this.authCode);
			} else {
				tLoginView.ifHaveVer = false;
				gView.msgBox.setMessage(sData[0][0]);
				gView.msgBox.setShow(true);
			}
			tLoginView.setOrderEvent();
			tLoginView.setBackEvent(instance, new Integer(10003));
			tLoginView.reinit();
			tLoginView.setShow(true);
			break;

		case 4128:
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				tFundStock
						.setCallBackListItemListener(
								instance,
								new Integer(10027));

				tFundStock.setView(gView);
				tFundStock.setTitle("股票查询");
				tFundStock.init(sData);
				hasInitPageSize++;
				tFundStock.addPrePageButton(instance,
						new Integer(10012));
				tFundStock.addNextPageButton(instance,
						new Integer(10011));
				tFundStock.hideNextPageButton();
				tFundStock.hidePrePageButton();

				if (hasInitPageSize > 1) {
					if (tradeHead.NextPages.equals("1")) { // 有下页
						if (curPage > 1) { // 有上 下页
							tFundStock.addNextPageButton(instance, new Integer(10011));
							tFundStock.addPrePageButton(instance, new Integer(10012));
						} else {
							tFundStock.addNextPageButton(instance, new Integer(10011));
							tFundStock.hidePrePageButton();
						}
					} else if (curPage > 1) {
						tFundStock.addPrePageButton(instance, new Integer(10012));
						tFundStock.hideNextPageButton();
					}
				} else if (tradeHead.NextPages.equals("1")) {
					tFundStock.addNextPageButton(instance, new Integer(10011));
				}
				hideAllShows();
				if (!gView.show.hasObject(tFundStock)) {
					gView.show.appendSP(tFundStock);
				}
				tFundStock.setTitle("股票查询");
				tFundStock.setTBL();
				tFundStock.setBackEvent(instance, new Integer(10001));
				tFundStock.setShow(true);
			} else {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);

				if (gView.show.hasObject(tFundStock)) {
					tFundStock.setShow(true);
				} else {
					callSelf();
				}
			}
			break;

		case 4156:
			tFundManagement.setShow(true);
			gView.msgBox.setMessage(sResultMsg);
			gView.msgBox.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				// A successful 4156 adds a confirm command that sends 10003 to the fund-management
				// view itself, not to this view.
				gView.msgBox.addCommand("确定", 18, tFundManagement,
						new Integer(10003));
			}
			break;

		case 4157:
			tFundManagement.setShow(true);
			gView.msgBox.setMessage(sResultMsg);
			gView.msgBox.setShow(true);
			if (sResultCode.equals("0000") || sResultCode.equals("0000")) {
				tFundManagement.reinitGJ();
			}
			break;

		case 4161:
			// Any code other than success returns to the main menu list with the message; success
			// builds the fund-management screen on first use with the login credentials.
			if (!sResultCode.equals("0000") && !sResultCode.equals("0000")) {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
				gList.setShow(true);
			} else {
				if (tFundManagement == null) {
					tFundManagement = new TradeFundManagement(
							gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, 
							m_rect.m_nHeight,
							tLoginView.getUserType(), 
							tLoginView.getUserName(),
							tLoginView.getTradePassword(), 
							tradeOper);
					tFundManagement.setShow(false);
				}
				if (tFundManagement != null) {
					tFundManagement.curIndex = 0;
					tFundManagement.free();
					tFundManagement.setView(gView);
					tFundManagement.init();
					tFundManagement.setInfo(sData, 1);
					tFundManagement
							.setOrderLisener(
									instance,
									new Integer(10053));
					tFundManagement
							.setQueryListener(
									instance,
									new Integer(10046),
									0);
					tFundManagement
							.setQueryListener(
									instance,
									new Integer(10058),
									1);
					tFundManagement.setBackEvent(instance, new Integer(10001));
					tFundManagement
							.setZzListener(instance,
									new Integer(10047));
					tFundManagement
							.setGjListener(instance,
									new Integer(10048));

					if (!gView.show.hasObject(tFundManagement)) {
						gView.show.appendSP(tFundManagement);
					}
					tFundManagement.setShow(true);
				}
			}
			break;

		case 4163:
			tFundManagement.setShow(true);
			if (!sResultCode.equals("0000") && !sResultCode.equals("0000")) {
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			} else {
				tFundManagement.clean();
				gView.msgBox.setMessage(sResultMsg);
				gView.msgBox.setShow(true);
			}
			break;

		default:
			// Reply types not handled here are only logged.
			System.out.println("UnKown state of the Receive Data!!");
			break;
		}

		// When ifShowRe is set, the re-entry view's password is updated after every reply,
		// whatever its type.
		if (ifShowRe) {
			gView.tReView.setPassword();
		}
	}
}
