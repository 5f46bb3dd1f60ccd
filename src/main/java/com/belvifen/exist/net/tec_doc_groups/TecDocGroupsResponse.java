package com.belvifen.exist.net.tec_doc_groups;

import com.belvifen.exist.net.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The TecDoc group tree of a car. The answer is a bare array of top nodes, which TecDocGroupsReader wraps.
 */
public class TecDocGroupsResponse extends BaseResponse {
    private ArrayList<Node> items;

    public ArrayList<Node> getItems() {
        return items;
    }

    public void setItems(ArrayList<Node> items) {
        this.items = items;
    }

    /**
     * Returns the subnodes of the node with the given group id, searched in the whole tree under
     * nodes, or nodes itself for a null id. Null when no node has that id.
     */
    public ArrayList<Node> getNodesByGroupId(ArrayList<Node> nodes, String groupId) {
        if (groupId == null) return nodes;
        if (nodes == null) return null;
        for (Node node : nodes) {
            if (groupId.equals(node.getGroupId())) return node.getNodes();
            ArrayList<Node> found = getNodesByGroupId(node.getNodes(), groupId);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A node with Nodes has subgroups; a leaf's GroupId leads to parts.
     */
    public class Node implements Serializable {
        private String GroupId;
        private String Name;
        private ArrayList<Node> Nodes;

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String groupId) {
            GroupId = groupId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public ArrayList<Node> getNodes() {
            return Nodes;
        }

        public void setNodes(ArrayList<Node> nodes) {
            Nodes = nodes;
        }
    }
}
