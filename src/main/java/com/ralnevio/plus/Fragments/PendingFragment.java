/*
 * Shows a titled screen with two text labels that switch a child container between fragments. The
 * title comes from the "title" argument and is set on the host action bar, and the container first
 * gets a RechargeHistory fragment. Each label click colors the chosen label black and the other
 * grey, then replaces the container content with a fresh RechargeHistory.
 */
package com.ralnevio.plus.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnevio.plus.R;
import com.ralnevio.plus.container.Container_Activity;

import java.util.Objects;

public class PendingFragment extends Fragment
{
    View view;
    String title;


    FrameLayout frame_container;
    TextView tv_main,tv_dmr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.fragment_pending,container,false);

        // Arguments must be set or requireNonNull throws NullPointerException. A missing "title"
        // key gives a null title.
        title=Objects.requireNonNull(getArguments()).getString("title");

        // The host must be a Container_Activity with a support action bar, or a ClassCastException
        // or NullPointerException is thrown.
        Objects.requireNonNull(((Container_Activity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(title);

        // initViews must come before onClick, because the listeners are attached to the label
        // fields that it assigns.
        initViews();
        onClick();

        // The first content is set without changing label colors, so the starting colors come from
        // the layout.
        RechargeHistory fragment_main=new RechargeHistory();
        // The child fragment manager is used, since the container belongs to this fragment's view.
        FragmentTransaction ft=getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container_pending,fragment_main);
        ft.commit();

        return view;
    }

    private void onClick()
    {
        tv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                tv_main.setTextColor(getResources().getColor(R.color.black));
                tv_dmr.setTextColor(getResources().getColor(R.color.grey));

                // replace removes whatever fragment is in the container, so repeated clicks never
                // stack instances, though each click still builds a new one.
                RechargeHistory fragment_main=new RechargeHistory();
                FragmentTransaction ft=getChildFragmentManager().beginTransaction();
                ft.replace(R.id.frame_container_pending,fragment_main);
                ft.commit();
            }
        });

        tv_dmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                tv_dmr.setTextColor(getResources().getColor(R.color.black));
                tv_main.setTextColor(getResources().getColor(R.color.grey));

                RechargeHistory fragment_dmr=new RechargeHistory();
                FragmentTransaction ft=getChildFragmentManager().beginTransaction();
                ft.replace(R.id.frame_container_pending,fragment_dmr);
                ft.commit();
            }
        });
    }

    private void initViews()
    {
        frame_container=view.findViewById(R.id.frame_container_pending);
        tv_main=view.findViewById(R.id.tv_main);
        tv_dmr=view.findViewById(R.id.tv_dmr);
    }

}
