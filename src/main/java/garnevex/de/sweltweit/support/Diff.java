package garnevex.de.sweltweit.support;

import java.util.ArrayList;
import java.util.List;

import garnevex.de.sweltweit.base_logic.CellInterface;

public class Diff {

    /**
     * Calculate the differences between the given Cells and returns the indexes of the items that changed.
     */
    public static Changes changes(CellInterface[] a, CellInterface[] b)
    {
        List<Integer> hashesA = hashes(a);
        List<Integer> hashesB = hashes(b);

        // added holds indexes into b whose adapter hash is absent from a; removed holds indexes
        // into a absent from b. Only membership counts, so reordered cells report nothing.
        return new Changes(
            changes(hashesA, hashesB),
            changes(hashesB, hashesA)
        );
    }

    /**
     * Returns indexes into hashesB whose value does not occur anywhere in hashesA.
     */
    private static List<Integer> changes(List<Integer> hashesA, List<Integer> hashesB)
    {
        List<Integer> changes = new ArrayList<>();

        for (int i = 0; i < hashesB.size(); i++) {
            if (i > hashesA.size()) {
                changes.add(i);
            } else if (!hashesA.contains(hashesB.get(i))) {
                changes.add(i);
            }
        }

        return changes;
    }


    /**
     * Takes an array of cells and returns a list with the hash codes of the original cell adapters.
     */
    private static List<Integer> hashes(CellInterface[] cells)
    {
        List<Integer> adapters = new ArrayList<>();
        for (CellInterface cell : cells) {
            adapters.add(cell.getAdapter().hashCode());
        }
        return adapters;
    }


    public static class Changes {

        public final List<Integer> added;

        public final List<Integer> removed;

        Changes(List<Integer> added, List<Integer> removed)
        {
            this.added = added;
            this.removed = removed;
        }

    }

}
