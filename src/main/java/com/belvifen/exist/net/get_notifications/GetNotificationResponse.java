/*
 * Models the notification settings result: a list of notification items, each with an id, a name
 * and its send types, plus email, push and SMS enable flags. Lookups on an item search its send
 * types by numeric id. getCheckedArrayForSet builds the selected send-type ids that would result
 * from toggling one of them. Every item lookup walks SendTypes in order and needs that list to be
 * non-null.
 */
package com.belvifen.exist.net.get_notifications;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 * "Items" : array(Object):
 *      "ID" : string
 *      "Name" : string
 *      "SendTypes" : array(Object)
 *      {
 *          "Id" : int
 *          "IsEnabled" : bool
 *          "IsSelected" : bool
 *      }
 * "EnableEmail" : bool
 * "EnablePush" : bool
 * "EnableSms" : bool
 * </pre>
 */
public class GetNotificationResponse extends BaseResponse {

    /**
     * Field names mirror the keys in the shape documented above.
     */
    private ArrayList<Item> Items;
    private boolean EnableEmail;
    private boolean EnablePush;
    private boolean EnableSms;

    public ArrayList<Item> getItems() {
        return Items;
    }

    public void setItems(ArrayList<Item> items) {
        Items = items;
    }

    public boolean isEnableEmail() {
        return EnableEmail;
    }

    public void setEnableEmail(boolean enableEmail) {
        EnableEmail = enableEmail;
    }

    public boolean isEnablePush() {
        return EnablePush;
    }

    public void setEnablePush(boolean enablePush) {
        EnablePush = enablePush;
    }

    public boolean isEnableSms() {
        return EnableSms;
    }

    public void setEnableSms(boolean enableSms) {
        EnableSms = enableSms;
    }

    public class Item implements Serializable {
        private String ID;
        private String Name;
        private ArrayList<SendType> SendTypes;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public ArrayList<SendType> getSendTypes() {
            return SendTypes;
        }

        public void setSendTypes(ArrayList<SendType> sendTypes) {
            SendTypes = sendTypes;
        }

        /**
         * Returns the enabled flag of the first send type whose id matches, or null when none
         * does, so callers must tell "absent" apart from false. For example, with ids 1 and 3,
         * asking for 2 yields null.
         */
        public Boolean getEnabledBySendTypeId(int id) {
            Boolean res = null;
            for (int i = 0; i < getSendTypes().size(); i++) {
                if (getSendTypes().get(i).getId() == id) {
                    res = getSendTypes().get(i).isEnabled();
                    break;
                }
            }
            return res;
        }

        /**
         * Same search as getEnabledBySendTypeId, but returns the selected flag; null means no send
         * type has that id.
         */
        public Boolean getCheckedBySendTypeId(int id) {
            Boolean res = null;
            for (int i = 0; i < getSendTypes().size(); i++) {
                if (getSendTypes().get(i).getId() == id) {
                    res = getSendTypes().get(i).isSelected();
                    break;
                }
            }
            return res;
        }

        /**
         * Ids of the selected send types after toggling the one with the given id.
         */
        public ArrayList<Integer> getCheckedArrayForSet(int id) {
            // The target id's selection is inverted and every other one kept, in list order. With
            // 1 selected, 2 not and 3 selected, id 2 gives [1, 2, 3] and id 1 gives [3]. An id
            // that is not in the list just yields the current selection.
            ArrayList<Integer> result = new ArrayList<Integer>();
            for (int i = 0; i < getSendTypes().size(); i++) {
                Item.SendType item = getSendTypes().get(i);
                if (item.getId() == id) {
                    if (!item.isSelected()) result.add(item.getId());
                } else {
                    if (item.isSelected()) result.add(item.getId());
                }
            }
            return result;
        }

        /**
         * A non-static inner class of Item, so each instance belongs to an enclosing Item.
         */
        public class SendType implements Serializable {
            private int Id;
            private boolean IsEnabled;
            private boolean IsSelected;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public boolean isEnabled() {
                return IsEnabled;
            }

            public void setEnabled(boolean isEnabled) {
                IsEnabled = isEnabled;
            }

            public boolean isSelected() {
                return IsSelected;
            }

            public void setSelected(boolean isSelected) {
                IsSelected = isSelected;
            }
        }
    }
}
