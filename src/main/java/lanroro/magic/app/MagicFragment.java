/*
 * Shows a touch-driven particle view with a spinner of color palettes and keeps the chosen palette
 * in shared preferences. onCreateView restores the saved palette into the Particles view, reads
 * the list of palettes from an asset, one per line, and selects the saved one in the spinner,
 * appending it when the asset lacks it. Picking a spinner entry recolors the particles and writes
 * that palette back as hex under the same preferences name and key. The fragment also listens for
 * touch-downs on the particles, and whether one happened decides if ads are shown when it is
 * destroyed.
 */
package lanroro.magic.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.locker.BaseActivity;

import common.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanroro.magic.R;
import lanroro.magic.utils.Palette;
import lanroro.magic.utils.Particles;

public class MagicFragment extends Fragment implements Particles.TouchListener {

    /**
     * Set in onCreateView; the spinner listener later reads and replaces its colors.
     */
    public Particles particles;
    /**
     * Becomes true on the first touch-down on the particles and is never reset; onDestroy reads
     * it.
     */
    public boolean stopped;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.magic, container, false);

        particles = view.findViewById(R.id.particle);
        // The preferences name and key here must match those written in onItemSelected; when
        // nothing is saved yet the default string is parsed instead.
        particles.setColors(AppUtils.parseColors(AppUtils.getPreferences(inflater.getContext(), "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe").getString("pc", "69D2E7A7DBD8F38630FA6900FF4E50F9D423")));
        particles.setTouchListener(this);

        final Context context = inflater.getContext();

        // Colors
        String assetText = null;
        try {
            final InputStream inputStream = context.getAssets().open("6c89af0fouq315o97x9672dh0088e53a");
            if (inputStream != null) {
                try {
                    final StringBuilder stringBuilder = new StringBuilder();

                    // The asset is read in 2048-byte chunks, each decoded as UTF-8 and appended in
                    // order.
                    final byte[] bytes = new byte[2048];
                    int len;
                    while ((len = inputStream.read(bytes)) != -1) {
                        stringBuilder.append(new String(bytes, 0, len, StandardCharsets.UTF_8));
                    }

                    assetText = stringBuilder.toString();
                } finally {
                    try {
                        inputStream.close();
                    } catch (final Throwable ignored) {
                    }
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // Splits on both LF and CRLF line endings; String.split drops trailing empty strings, so a
        // final newline adds no extra palette.
        final String[] hexColorArray = assetText.split("\\r?\\n");
        // The extra slot leaves room for the saved palette that may be appended below.
        final List<int[]> colors = new ArrayList<>(hexColorArray.length + 1);
        for (final String hexColor : hexColorArray) {
            colors.add(
                    AppUtils.parseColors(hexColor));
        }

        int index = -1;
        final int[] particleColors = particles.getColors();
        // Arrays.equals compares element by element, so the saved palette matches an asset line
        // only with the same colors in the same order; the first match wins.
        for (int i = 0; i < colors.size(); i++) {
            if (
                    Arrays.equals(particleColors, colors.get(i))
            ) {
                index = i;
                break;
            }
        }
        // When the saved palette is not among the asset's, it is appended: with 12 asset lines it
        // becomes entry 13 and index 12 is selected.
        if (index < 0) {
            colors.add(particles.getColors());
            index = colors.size() - 1;
        }

        final Spinner spinner = view.findViewById(R.id.spinner);
        spinner.setAdapter(new PaletteAdapter(colors));
        // Passing false tells the spinner not to animate the jump to the restored entry.
        spinner.setSelection(index, false);
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                        // The row view can be null, so colors are taken from its Palette only when
                        // it exists; the position argument is not used.
                        if (view != null) {
                            final Palette palette = view.findViewById(R.id.palette);

                            particles.setColors(palette.getColors());

                            final Context context = view.getContext();
                            // Stored as six hex digits per color and read back by the preferences
                            // lookup at the top of onCreateView.
                            AppUtils.getPreferences(context, "4dnhv2msjftpx6x4ut6tvstmin0cvxrs2umfo7ytgp7oojwhbe").edit()
                                    .putString("pc",
                                            toHexString(palette.getColors())
                                    )
                                    .apply();
                        }
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> adapterView) {
                    }
                }
        );

        return view;
    }

    /**
     * Concatenates six uppercase hex digits per color with the alpha byte masked off, e.g.
     * {0xFF112233, 0x80ABCDEF} gives "112233ABCDEF"; null gives null and an empty array gives an
     * empty string.
     */
    public static String toHexString(final int[] array) {
        if (array == null) {
            return null;
        }

        final StringBuilder stringBuilder = new StringBuilder();
        for (final int element : array) {
            stringBuilder.append(String.format("%06X", 0xFFFFFF & element));
        }
        return stringBuilder.toString();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The cast requires the host activity to be a BaseActivity, which initializes ads as soon
        // as the fragment is created.
        super.onCreate(savedInstanceState);
        ((BaseActivity)requireActivity()).initAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ads are shown on the way out only if the user touched the particle view at least once.
        if (stopped) {
            ((BaseActivity)requireActivity()).showAds();
        }
    }

    @Override
    public void onTouchDown() {
        stopped = true;
    }

    /**
     * Adapter over the palette list; each row draws one palette next to its 1-based number.
     */
    public static class PaletteAdapter extends BaseAdapter {
        public final List<int[]> palettes;

        public PaletteAdapter(final List<int[]> palettes) {
            super();
            this.palettes = palettes;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the spinner then shows no rows.
            return palettes != null ? palettes.size() : 0;
        }

        @Override
        public Object getItem(final int i) {
            return palettes.get(i);
        }

        @Override
        public long getItemId(final int i) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            // Reuses the recycled row view when one is passed in and inflates a new row only when
            // there is none.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.palette, viewGroup, false);
            }

            ((Palette)view.findViewById(R.id.palette)).setColors(palettes.get(i));

            ((TextView)view.findViewById(R.id.text)).setText("#" + (i + 1));

            return view;
        }
    }
}
