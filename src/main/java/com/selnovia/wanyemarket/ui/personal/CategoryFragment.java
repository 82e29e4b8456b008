/*
 * Shows a two-pane category browser: a list of top-level types on one side and a grid of the
 * selected type's classes on the other. Tapping a class opens FilterSearch carrying that class.
 * Types come from TypeCache through reloadCategories, which also picks the first type's classes
 * for the grid. The needReload flag defers a reload until the fragment is resumed or unhidden.
 */
package com.selnovia.wanyemarket.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.ui.adapter.CategoryAdapter;
import com.selnovia.wanyemarket.ui.adapter.ClassAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
	ListView categoryList;

	CategoryAdapter categoryAdapter;

	GridView classGrid;

	ClassAdapter classAdapter;

	List<Type> types = new ArrayList<>();

	/**
	 * Tracks the list currently shown in the grid, so the grid click handler indexes the same
	 * items the grid displays.
	 */
	List<Type.Class_> classes = new ArrayList<>();

	boolean needReload = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_classfy1, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		categoryList = (ListView) view.findViewById(R.id.listView1);
		categoryAdapter = new CategoryAdapter(getActivity(), types);
		categoryList.setAdapter(categoryAdapter);

		classGrid = (GridView) view.findViewById(R.id.gridView1);
		classAdapter = new ClassAdapter(getActivity(), classes);
		classGrid.setAdapter(classAdapter);

		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				categoryAdapter.setSelectedPosition(position);
				// Updating classes together with the grid keeps a later grid tap pointing at a
				// class of the selected type.
				classes = types.get(position).getClasses();
				classAdapter.setData(types.get(position).getClasses());
			}
		});

		classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), FilterSearch.class).putExtra(Type.Class_.class.getName(), classes.get(position)));
			}
		});

		// Runs last because reloadCategories calls setData on both adapters created above.
		reloadCategories();
	}

	public void reloadCategories() {
		needReload = false;
		// Empties the list the category adapter was built with, then switches to the list returned
		// by TypeCache.
		types.clear();
		types = TypeCache.getTypes(getActivity());
		for (int i = 0; i < types.size(); i++) {
			// Drops the first class of each type that has any: a type with classes [c0, c1, c2] is
			// shown as [c1, c2].
			if (types.get(i).getClasses().size() > 0) {
				types.get(i).getClasses().remove(0);
			}
		}
		categoryAdapter.setData(types);
		// Defaults the grid to the first type's classes; with no types, or a first type without
		// classes, classes keeps its previous list.
		if (types.size() > 0) {
			if (types.get(0).getClasses().size() > 0) {
				classes = types.get(0).getClasses();
			}
		}
		classAdapter.setData(classes);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needReload) {
			reloadCategories();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (needReload) {
				reloadCategories();
			}
		}
	}
}
