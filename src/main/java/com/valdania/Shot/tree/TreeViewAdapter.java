package com.valdania.Shot.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdania.Shot.R;
import com.valdania.Shot.bean.AlbumCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the album tree: the roots, and under each expanded node its children, indented by
 * level. A node with children shows expand (collapsed) or collapse (expanded) as its icon. Each row
 * has a log button whose tag is the node id and whose text shows the node's log count.
 *
 * The node list is the screen's own list: clear() empties it. The screens insert each album at
 * the front of that list, so it is read from the end to show the albums in their query order.
 */
public class TreeViewAdapter extends BaseAdapter {

	/** Indent per tree level, in dp. */
	private static final int INDENT_DP = 20;

	private final LayoutInflater mInflater;
	private final int mLayout;
	private final ArrayList<TreeElementBean> mNodes;
	private final ArrayList<TreeElementBean> mRows = new ArrayList<TreeElementBean>();
	private final View.OnClickListener mLogListener;
	private final int mIndent;

	/**
	 * The fourth argument (callers pass 1) and the album list are not read.
	 */
	public TreeViewAdapter(Context context, int layout, ArrayList<TreeElementBean> nodes, int type,
			View.OnClickListener logListener, List<AlbumCache> albumList) {
		mInflater = LayoutInflater.from(context);
		mLayout = layout;
		mNodes = nodes;
		mLogListener = logListener;
		mIndent = (int) (INDENT_DP * context.getResources().getDisplayMetrics().density);
		buildRows(nodes);
	}

	/**
	 * Returns the given nodes followed by one root node for each folder directly under rootPath
	 * whose name is not a node id yet. The given list is left as it is.
	 */
	public static ArrayList<TreeElementBean> getTreeNodes(ArrayList<TreeElementBean> list, String rootPath) {
		ArrayList<TreeElementBean> nodes = new ArrayList<TreeElementBean>(list);
		File[] files = new File(rootPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory() && findNode(list, file.getName()) == null) {
					TreeElementBean node = new TreeElementBean();
					node.setId(file.getName());
					node.setNodeName(file.getName());
					node.setHasParent(false);
					node.setUpNodeId("00");
					node.setLevel(0);
					nodes.add(node);
				}
			}
		}
		return nodes;
	}

	/** Toggles the children of the node in the given visible row. */
	public void onClick(int position, ArrayList<TreeElementBean> all, TreeViewAdapter adapter) {
		TreeElementBean node = (TreeElementBean) adapter.getItem(position);
		if (node.isHasChild()) {
			node.setExpanded(!node.isExpanded());
			adapter.buildRows(all);
			adapter.notifyDataSetChanged();
		}
	}

	/** Expands every ancestor of element, so its row is shown. */
	public void itemSelectedExpand(TreeElementBean element, ArrayList<TreeElementBean> all, TreeViewAdapter adapter) {
		TreeElementBean node = element;
		while (node != null && node.isHasParent()) {
			node = findNode(all, node.getUpNodeId());
			if (node != null) {
				node.setExpanded(true);
			}
		}
		adapter.buildRows(all);
		adapter.notifyDataSetChanged();
	}

	/** Empties the rows and the screen's node list. */
	public void clear() {
		mNodes.clear();
		mRows.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		return mRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, parent, false);
		}
		TreeElementBean node = mRows.get(position);
		convertView.setPadding(mIndent * node.getLevel(), convertView.getPaddingTop(),
				convertView.getPaddingRight(), convertView.getPaddingBottom());

		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		if (node.isHasChild()) {
			icon.setImageResource(node.isExpanded() ? R.drawable.collapse : R.drawable.expand);
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.INVISIBLE);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(node.getNodeName());

		Button logButton = (Button) convertView.findViewById(R.id.logcountBtn);
		logButton.setText(node.getLogCount() > 0 ? "日志(" + node.getLogCount() + ")" : "日志");
		logButton.setTag(node.getId());
		logButton.setOnClickListener(mLogListener);
		return convertView;
	}

	/** Lists the roots, each followed by the rows of its children while it is expanded. */
	private void buildRows(ArrayList<TreeElementBean> all) {
		mRows.clear();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (!all.get(i).isHasParent()) {
				addRows(all.get(i), all);
			}
		}
	}

	private void addRows(TreeElementBean node, ArrayList<TreeElementBean> all) {
		mRows.add(node);
		if (node.isHasChild() && node.isExpanded()) {
			for (int i = all.size() - 1; i >= 0; i--) {
				TreeElementBean child = all.get(i);
				if (child.isHasParent() && node.getId().equals(child.getUpNodeId())) {
					addRows(child, all);
				}
			}
		}
	}

	private static TreeElementBean findNode(List<TreeElementBean> nodes, String id) {
		for (TreeElementBean node : nodes) {
			if (node.getId().equals(id)) {
				return node;
			}
		}
		return null;
	}
}
