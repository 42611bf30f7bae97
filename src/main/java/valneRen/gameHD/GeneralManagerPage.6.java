package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.UnitTable;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import util.Calc;
import valneRen.data.ArmyData;

public class GeneralManagerPage {
   public static int addPointLevel;
   public static int attributeTop;
   public static int listX;
   public static int fireArg;
   public static int listY;
   public static int menuCursorLast;
   public static int listWidth;
   public static int listHeight;
   public static int attributePanelY;
   public static int panelX;
   public static int rowCount;
   public static int growPanelY;
   public static int columnCount;
   public static int[] itemResIds;
   public static int soldierPageCount;
   public static int listStartY;
   public static int troopCardCode;
   public static int lastPageItems;
   public static int soldierPage;
   public static int equipSlot;
   public static int contentWidth;
   public static int growButtonX;
   public static int contentX;
   public static int contentY;
   public static long[] cmdValues;
   public static int tabX;
   public static int selectedIndex;
   public static int tabY;
   public static int busyState;
   public static long[][] gridIds;
   public static int dataKey;
   public static int detailY;
   public static int teamCount;
   public static int equipCmdResult;
   public static int pageState;
   public static int lastPageState;
   public static long pendingGeneralId = -1L;
   public static int equipPanelY;
   public static boolean isVisible;
   public static long lastRequestTime;
   public static int iconX;
   public static int iconY;
   public static byte equipChangeMode;
   public static int teamSelected;
   public static String titleText;
   public static int teamCursor;
   public static int generalCount;
   public static int teamIndex;
   public static int pageCount;
   public static int listScroll;
   public static int listTop;
   public static int infoScroll;
   public static int cmdY;
   public static int animOffset;
   public static int frameCounter;
   public static int skillLevel;
   public static int[] cmdIconXs;
   public static boolean isAnimating;
   public static int ownSkillLimit;
   public static boolean cancelPending;
   public static int pointBaseIndex;
   public static int addPointSelected;
   public static int teamPanelY;

	public static void handleGeneralCommand()
	{
	    if(!HdRenderer.isDialogShown() && !DrawHelper.isWaiting())
	    {
	          int DataIndex = dataKey;
	          // Hover results are cleared every frame and set again only while the pointer is over
	          // the list.
	          equipCmdResult = -1;
	          int cmdResult = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_RP_CMD_LIST_NAME");
	          if (cmdResult >= 0) {
                 // Indexes 0 to 3 switch the detail tab (detailY). Higher indexes start an action
                 // only when loyalty is below 100 and the state is neither 9 nor 3.
                 if (cmdResult < 4) {
                    detailY = cmdResult;
                 } else if (BaseRoot.Generals.getLoyalty(0, DataIndex) < 100) {
	                if (BaseRoot.Generals.getState(0, dataKey) == 9) {
                       DrawHelper.showTip(ArmyData.Client.getText(2441, "di_提示等待解雇", null), 1);
                       return;
                    }
                    if (BaseRoot.Generals.getState(0, dataKey) == 3) {
                       DrawHelper.showTip(ArmyData.Client.getText(1195, "di_提示将领被俘", null), 1);
                       return;
                    }
	                GeneralPanel.prepareAction(1, dataKey);
	                if (GeneralPanel.isPrepared()) {
	                   pageState = 2;
	                }
	             }
	          } else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER_RP_CMD_LIST_NAME") && AutoSettingsStore.Commands.hoverType == 5) {
	             equipCmdResult = AutoSettingsStore.Commands.hoverIndex;
	          }

	          // With no general selected, no detail tab is handled.
	          int i = selectedIndex;
	          if (i < 0) {
	             return;
	          }
		    	if (detailY == 0)
		    	{
		    		cmdY = -1;
		    		skillLevel = -1;
		            int cmdResult2 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME");
		            if (cmdResult2 >= 0) {
		            	if (BaseRoot.Generals.getState(0, dataKey) == 9) {
                           DrawHelper.showTip(ArmyData.Client.getText(2441, "di_提示等待解雇", null), 1);
                           return;
                        }
		                if (cmdResult2 == 0) {
		                    GeneralPanel.prepareAction(0, dataKey);
		                    if (GeneralPanel.isPrepared()) {
		                        pageState = 3;
		                    }
		                } else if (cmdResult2 == 1) {
		                    GeneralPanel.prepareAction(2, dataKey);
		                    if (GeneralPanel.isPrepared()) {
		                        pageState = 4;
		                    }
		                }

		            } else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER_ATB_TOP_CMD_LIST_NAME")) {
		            	cmdY = AutoSettingsStore.Commands.hoverType;
		                skillLevel = AutoSettingsStore.Commands.hoverIndex;
		            }

                // cmdIconXs holds pending points per attribute in slots 0 to 2 and the unspent
                // free points in slot 3. It is rebuilt when the selection changes or the
                // free-point total reported for the general changes. Example: 5 free points gives
                // {0,0,0,5}.
                if(pointBaseIndex != selectedIndex) {
		         	cmdIconXs = null;
		            cmdIconXs = new int[4];
		            ownSkillLimit = BaseRoot.Generals.getFreePoints(0, dataKey);
		            cmdIconXs[3] = ownSkillLimit;
		            pointBaseIndex = selectedIndex;
		         } else {
		           	int total = BaseRoot.Generals.getFreePoints(0, dataKey);
		            if (total != ownSkillLimit) {
		               cmdIconXs = null;
		               cmdIconXs = new int[4];
		               ownSkillLimit = total;
		               cmdIconXs[3] = ownSkillLimit;
		               pointBaseIndex = selectedIndex;
		            }

		         }

             	// busyState 3 shows only the CAPTIVED list. The add-point and self commands are
             	// skipped in that case.
             	if (busyState == 3) {
	                if (AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST") >= 0) {
	                   if(BaseRoot.Generals.getState(0, dataKey) == 9) {
                          DrawHelper.showAlert(ArmyData.Client.getText(2441, "di_提示等待解雇", null));
                          return;
                       }
		               GeneralPanel.prepareAction(10, dataKey);
		               if (GeneralPanel.isPrepared()) {
		                  pageState = 10;
		                  return;
		               }
		            }

	            } else {
	               // The add-point buttons respond only while the general has free points.
	               if (ownSkillLimit > 0) {
	                  addPointSelected = -1;
	                  addPointLevel = 0;
	                  int cmdResult3 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST");
	                  if (cmdResult3 >= 0) {
	                     if(BaseRoot.Generals.getState(0, dataKey) == 9) {
                            DrawHelper.showTip(ArmyData.Client.getText(2441, "di_提示等待解雇", null), 1);
                            return;
                         }
	                     // The six add-point buttons come in pairs, one pair per attribute.
	                     // skillType is index/2 and the parity picks the action. Example: index 4
	                     // gives attribute 2, even.
	                     if (cmdResult3 < 6) {
	                        int skillType = cmdResult3 / 2;
	                        int isSubtract = cmdResult3 % 2;
	                        // An even button moves one point from slot 3 into the attribute and
	                        // sends it at once. The three flags passed to addPoints are 1 only for
	                        // the chosen attribute. Example: attribute 2 sends (0,0,1).
	                        if (isSubtract == 0 && cmdIconXs[3] > 0) {
	                           int[] points = cmdIconXs;
	                           points[skillType]++;
	                           points[3]--;
	                           DrawHelper.showNetWait(ArmyData.Client.getText(1203, "di_联网将领加点", null));
	                           GeneralPanel.addPoints(cmdValues[selectedIndex], skillType == 0 ? 1 : 0, skillType == 1 ? 1 : 0, skillType == 2 ? 1 : 0);
	                        } else if (isSubtract == 1 && cmdIconXs[3] > 0) {
	                           int[] points = cmdIconXs;
	                           int remaining = points[3];
	                           points[skillType] += remaining;
	                           points[3] = 0;
	                           GeneralPanel.prepareAction(9, dataKey);
	                           if (GeneralPanel.isPrepared()) {
	                              pageState = 9;
	                           }
	                        }
	                     }
	                  }
	                  else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER__ATB_ADD_POINT_CMD_LIST")) {
	                     addPointSelected = AutoSettingsStore.Commands.hoverType;
	                     addPointLevel = AutoSettingsStore.Commands.hoverIndex;
	                  }
	               }

                  // In state 9 the FIRE list replaces the SELF list. Only its entry 3 proceeds and
                  // the others show the 2441 alert. The return keeps the SELF list from being
                  // handled in the same frame.
                  if(BaseRoot.Generals.getState(0, dataKey) == 9) {
                        fireArg = -1;
                        menuCursorLast = 0;
                        int cmdResult3 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__ATB_FIRE_CMD_LIST");
                        if (cmdResult3 >= 0) {
                           if (cmdResult3 == 3) {
                              GeneralPanel.prepareAction(15, dataKey);
                              if (GeneralPanel.isPrepared()) {
                                 pageState = 17;
                              }
                           } else {
                              DrawHelper.showAlert(ArmyData.Client.getText(2441, "di_提示等待解雇", null));
                           }
                        }
                        return;
                  }

	               fireArg = -1;
	               menuCursorLast = 0;
	               int cmdResult4 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__ATB_SELF_CMD_LIST");
	               if (cmdResult4 >= 0) {
	                  if (cmdResult4 == 0) {
	                     GeneralPanel.prepareAction(4, dataKey);
	                     if (GeneralPanel.isPrepared()) {
	                        pageState = 5;
	                     }
	                  } else if (cmdResult4 == 1) {
	                     GeneralPanel.prepareAction(7, dataKey);
	                     if (GeneralPanel.isPrepared()) {
	                        pageState = 6;
	                     }
	                  } else if (cmdResult4 == 2) {
	                     GeneralPanel.prepareAction(6, dataKey);
	                     if (GeneralPanel.isPrepared()) {
	                        pageState = 7;
	                     }
	                  } else if (cmdResult4 == 3) {
	                     GeneralPanel.prepareAction(8, dataKey);
	                     if (GeneralPanel.isPrepared()) {
	                        pageState = 8;
	                     }
	                  } else {
	                     // The last SELF entry leaves the page in state 1. It resets the shared
	                     // panel and sets managerIndex after setMode.
	                     pageState = 1;
	                     GeneralPanel.reset();
	                     int dataKeyTemp = dataKey;
	                     GeneralPanel.setMode((byte)1);
	                     GeneralPanel.managerIndex = dataKeyTemp;
	                     GeneralPanel.entryState = 7;
	                  }
	               } else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER__ATB_SELF_CMD_LIST")) {
	                  fireArg = AutoSettingsStore.Commands.hoverType;
	                  menuCursorLast = AutoSettingsStore.Commands.hoverIndex;
	               }
                 }
		    	}
		    	else if (detailY == 1)
		    	{
		    		long petKeyId = cmdValues[i];
		    		long equipKeyId[] = BaseRoot.Generals.getEquipIds(petKeyId);
		    		if(equipKeyId == null)
		    		{
		    			// While the equipment list is missing it is requested again at most once
		    			// every 2000 units of BaseUtil.getCurTime. Without this, every frame would
		    			// send a request.
		    			long curTime = BaseUtil.getCurTime();
		    			long timer = curTime - lastRequestTime;
		    			if(timer > 2000)
		    			{
		    				lastRequestTime = curTime;
		    				GeneralPanel.requestEquips(petKeyId);
		    			}
		    		}
		            cmdResult = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME");
		            // Clicking the slot that is already selected does not rebuild the word info.
		            if (cmdResult >= 0 && cmdResult != equipSlot) {
		            	equipSlot = cmdResult;
		            	showEquipWordInfo();
		            }

		            int cmdResult2 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_EQU_ALL_CHANGE_CMD_LIST_NAME");
		            if (cmdResult2 >= 0) {
                      if(BaseRoot.Generals.getState(0, dataKey) == 9) {
                          DrawHelper.showAlert(ArmyData.Client.getText(2441, "di_提示等待解雇", null));
                          return;
                      }
		                if (cmdResult2 == 0) {
		                	if(busyState != 0)
		                	{
		                		HdRenderer.showDialog(ArmyData.Client.getText(2136, "di_无空闲不换", null), 1);
		                	}
		                	else
		                	{
		                		 // Setting isVisible routes the dialog answer to the confirm
		                		 // handler at the end of this method.
		                		 isVisible = true;
		                		 equipChangeMode = 0;
		                		 HdRenderer.showDialog(ArmyData.Client.getText(2345, "di_更换未被使用装备", null), 0);
		                	}
		                } else {
		                	if(busyState != 0)
		                	{
		                		HdRenderer.showDialog(ArmyData.Client.getText(2136, "di_无空闲不换", null), 1);
		                	}
		                	else
		                	{
		                		// Remove-all opens its dialog only if at least one slot is not -1.
		                		// Otherwise the click does nothing.
		                		boolean haveWear = false;
		                		if (equipKeyId != null)
		                		{
		                			for(int i1 = 0; i1 < equipKeyId.length; i1++)
		                			{
		                				if(equipKeyId[i1] != -1)
		                				{
		                					haveWear = true;
		                				}
		                			}
		                		}
		                		if(haveWear)
		                		{
			                		 isVisible = true;
			                		 equipChangeMode = 1;
			                		 HdRenderer.showDialog(ArmyData.Client.getText(2346, "di_全部脱装", null), 0);
		                		}
		                	}
		                }
		            }

		    		if(equipKeyId != null)
		    		{
		    			// equipSlot indexes the id array, and -1 marks an empty slot. An empty
		    			// slot offers only the equip list and passes -1L as the worn item.
		    			if(equipKeyId[equipSlot] == -1)
		    			{
		                    int cmdResult4 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME");
		    				if(cmdResult4 >= 0)
		    				{
                              GeneralPanel.prepareEquip(dataKey, -1L, (byte) equipSlot);
                              if (GeneralPanel.isPrepared()) {
                                 pageState = 11;
                              }
		    				}
		    			}
		    			else
		    			{
		                    int cmdResult4 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME");
		    				if(cmdResult4 >= 0)
		    				{
		    					long wearEquipKeyId = equipKeyId[equipSlot];
		    					if(cmdResult4 == 0)
		    					{
		    						GeneralPanel.prepareEquip(dataKey, wearEquipKeyId, (byte) equipSlot);
	                                if (GeneralPanel.isPrepared()) {
	                                   pageState = 11;
	                                }
		    					}
		    					else if(cmdResult4 == 1)
		    					{
		    						pageState = 13;
		    						// equipMode 1 marks an unload, so the reply is handled as one.
		    						// pageState 13 waits for that reply.
		    						GeneralPanel.equipMode = 1;//1：卸载装备
		    						GeneralPanel.unloadEquip(UnitTable.getType(wearEquipKeyId), wearEquipKeyId, 1);
		    						DrawHelper.showNetWait(ArmyData.Client.getText(1352, "di_联网卸载装备", null));
		    					}
		    					else if(cmdResult4 == 2)
		    					{
		    						pageState = 12;
		    						CityPageFlow.equipOpenMode = 1;
		    						CityPageFlow.equipOpenSource = 1;
		    						GeneralPanel.openEquipInfo(wearEquipKeyId, -1, UnitTable.getType(wearEquipKeyId), 2);
		    						int unitId = GeneralPanel.currentUnitId;
		    					}
		    					else if(cmdResult4 == 3)
		    					{
		    						GameData.showEquip(wearEquipKeyId, UnitTable.getType(wearEquipKeyId));
		    						pageState = 18;
		    					}
		    				}
		    			}
		    			AutoSettingsStore.Commands.refreshPanel("equipWordInfoPanel");
		    		}

		    	}
		    	else if (detailY == 2)
		    	{
		    		// When itemResIds[0] is -1 the top soldier commands are not handled.
		    		if(itemResIds[0] != -1)
		    		{
		                int cmdResult4 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME");
		    			if(cmdResult4 >= 0)
		    			{
                          if(BaseRoot.Generals.getState(0, dataKey) == 9) {
                              DrawHelper.showAlert(ArmyData.Client.getText(2441, "di_提示等待解雇", null));
                              return;
                          }
		    				if(busyState != 0)
		    				{
		    	                HdRenderer.showDialog(ArmyData.Client.getText(1301, "di_无法配兵", null), 1);
		    				}
		    				else
		    				{
		    	                if (cmdResult4 == 0) {
		    	                	GeneralPanel.prepareAction(12, dataKey);
			                        if (GeneralPanel.isPrepared()) {
			                           pageState = 15;
			                        }
		    	                } else if (cmdResult4 == 1) {
		    	                	GeneralPanel.prepareAction(11, dataKey);
			                        if (GeneralPanel.isPrepared()) {
			                           pageState = 14;
			                        }
		    	                }
                                else if (cmdResult4 == 2) {
                                    GeneralPanel.prepareAction(13, dataKey);
                                    if (GeneralPanel.isPrepared()) {
                                       pageState = 16;
                                    }
                                }
		    				}
		    			}
		    		}
		    		//各兵种卡片
		    		int cd = GeneralManagerPanel.getScroll("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 0);
		    		int golden = GeneralManagerPanel.getScroll("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", 1);
		    		int value = GeneralManagerPanel.takeScrollDelta("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME");
		    		// A scroll delta moves the page, and updateLastPage then recounts the filled
		    		// cells that the click check below uses.
		    		if(value != 0)
		    		{
		    			cd += value;
		    			GeneralManagerPanel.setScroll("GENERAL_MANAGER__CL_SOLDIER_PRC_NAME", cd, golden);
		    			updateLastPage();
		    		}

		    		troopCardCode = -1;
		    		int cmdResult5 = AutoSettingsStore.Commands.getClicked("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME");
		    		// Clicks past lastPageItems hit empty cells on a partly filled last page and
		    		// are ignored.
		    		if(cmdResult5 >= 0 && cmdResult5 < lastPageItems)
		    		{
		    			if(busyState != 0)
		    			{
		    				HdRenderer.showDialog(ArmyData.Client.getText(1301, "di_无法配兵", null), 1);
		    			}
		    			else
		    			{
		    				// The page size is columns times rows, for example 4 x 2 = 8.
		    				// GridPager turns page cd and cell cmdResult5 into the item index.
		    				int pageSize = columnCount * rowCount;
		    			    listStartY = itemResIds[Calc.itemIndex(cd, pageSize, cmdResult5, 1)];

	                        GeneralPanel.prepareAction(14, dataKey);
	                        if (GeneralPanel.isPrepared()) {
	                           pageState = 14;
	                        }
		    			}
		    		}
		    		else if(GeneralManagerPanel.matches(AutoSettingsStore.Commands.hoverName, "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME"))
		    		{
                       troopCardCode = AutoSettingsStore.Commands.hoverType;
		    		}
	                reloadList();
		    	}
		    	else if (detailY == 3)
		    	{
		            int cmdResult2 = AutoSettingsStore.Commands.getClicked("GrowUp_Cmd_Btn");
		            // The count is kept between 1 and the smaller of config 286 and 99. If the
		            // config is below 1, max keeps the floor at 1. Example: with config 50,
		            // pressing plus at 50 stays 50. With config 200 the count stops at 99.
		            if (cmdResult2 == 0) {//减
		            	animOffset--;
		            	if(animOffset < 1)
		            	{
		            		animOffset = 1;
		            	}
		            }
		            else if (cmdResult2 == 1)//加
		            {
		            	animOffset++;
		            	if(animOffset > BaseRoot.Generals.getConfig(286L))
		            	{
		            		animOffset = BaseMath.max(1, BaseRoot.Generals.getConfig(286L));
		            	}
		            	animOffset = BaseMath.min(99, animOffset);
		            }
		            else if (cmdResult2 == 2)//开始
		            {
		               long roleId = BaseRoot.Generals.getRoleId(0, dataKey);
		               BaseUtil.println("培养 :managerDataIndex = " + dataKey + " generalName = " + BaseRoot.Generals.getName(0, dataKey) + " roleId = " + roleId);
		               // A general whose growth value is used up gets a tip, and no request is
		               // sent.
		               if(BaseRoot.Generals.getGrowthLeft(0, dataKey) == 0)
		               {
		                   DrawHelper.showTip(ArmyData.Client.getText(2509, "di_将领成长值已满", null), 1);
		                   return;
		               }

		        	   // The buttons and the typed count both clamp animOffset to at most 99, so
		        	   // the cast to short keeps the value.
		        	   short generalCnt = ((short)animOffset);
		               // The growup payload is the role id as a long, then the count as a short,
		               // sent as message 4725. The server reads these fields in this order.
		               BaseIO.openDos("growup");
		               BaseIO.writeLong("growup", roleId);//将领id
		               BaseIO.writeShort("growup", generalCnt);//培养次数
		               byte[] abyte0 = BaseIO.dos2DataArray("growup");
		               BaseIO.closeDos("growup");
		               ArmyData.Client.send((short) 4725, abyte0);
		               HdRenderer.showWaiting(ArmyData.Client.getText(2511, "di_请求将领培养中", null));
		            }
		            else if (cmdResult2 == 3)//输入培养次数
		            {
		            	BaseInput.showText("GeneralInput", ArmyData.Client.getText(2512, "di_输入培养次数", null), animOffset + "", 0, 1, 3, 1, false);
		            }
		            else if (cmdResult2 == 4)//将神魂说明
		            {
		                // cancelPending is set before the help dialog opens.
		                cancelPending = true;
		                GameDialogUi.showHelp(ArmyData.Client.getText(2510, "di_将神魂说明", null), (short)10542, null, 0);
		            }
		            String text = BaseInput.getText("GeneralInput");
	            	// Typed text is applied only when it is all digits, at most 4 characters, and
	            	// different from the current count. The same clamp as the buttons then
	            	// applies. Example: "0" becomes 1, and "1234" with config 50 becomes 50.
	            	if(!text.equals("") && BaseUtil.isDigital(text) && text.length() <= 4 && !text.equals(animOffset + ""))
	            	{
	            		int count = BaseUtil.intValue(text);
	            		if(count < 1)
	            		{
	            			count = 1;
	            		}
	            		else
	            		{
			            	if(count > BaseRoot.Generals.getConfig(286L))
			            	{
			            		count = BaseMath.max(1, BaseRoot.Generals.getConfig(286L));
			            	}
	            		}
	            		animOffset = count;
		            	animOffset = BaseMath.min(99, animOffset);
		            	// The input is cleared so the same text is not applied again on the next
		            	// frame.
		            	BaseInput.clearText("GeneralInput");
	            	}
		    	}
	       return;
	    }
	    // This runs only while a dialog or wait is up. isVisible marks the dialog opened by the
	    // equip-change buttons, so other dialogs are not answered here.
	    if(isVisible)
	    {
	       int cmdAction = HdRenderer.getDialogResult();
	       if (cmdAction == 0)
	       {
	          long PetKeyId = cmdValues[selectedIndex];
	          // Mode 0 (change unused equipment) sends type 2 and mode 1 (remove all) sends type
	          // 3, both for the selected general.
	          if (equipChangeMode == 0) {
	             AutoSettingsStore.Commands.sendEquipChange(PetKeyId, -1L, 2);
	             return;
	          }
	          AutoSettingsStore.Commands.sendEquipChange(PetKeyId, -1L, 3);
	          return;
	       }
	       if (cmdAction == 1) {
	          isVisible = false;
	          return;
	       }
	    }
	}

   /**
    * Layout: byte 2, the team count, then for each team its index, its member count and each
    * member id as a long.
    */
   public static void saveChangeTeam()
   {
      BaseIO.openDos("ChangeTeamNEW");
      BaseIO.writeByte("ChangeTeamNEW", (byte)2);
      // Counts and indexes are written as single bytes, so each must fit in one byte.
      BaseIO.writeByte("ChangeTeamNEW", (byte)gridIds.length);
      for(int i = 0;i < gridIds.length;i++)
      {
         BaseIO.writeByte("ChangeTeamNEW", (byte)i);
         BaseIO.writeByte("ChangeTeamNEW", (byte)gridIds[i].length);
         for(int j = 0;j < gridIds[i].length;j++)
         {
            BaseIO.writeLong("ChangeTeamNEW", gridIds[i][j]);
         }
      }
      valneRen.game.TextUtil2.sendData("ChangeTeamNEW", "ChangeTeamNEW", (short)4736);
   }

}
