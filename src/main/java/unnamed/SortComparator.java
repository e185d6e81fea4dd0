/*
 * Orders the connections that meet a base node so they can be sorted around it. setup must run
 * before compare. It records the base node and its accessor index, and derives from the sort type
 * a group, a compass flag with a two-step rotation of boundary sides, and a reverse flag. compare
 * takes the far end of each connection together with its rotated boundary side and layout point.
 * It orders by far-node index, or, when both reach the same node, by side and then by position.
 */
package unnamed;

import java.util.Comparator;

public final class SortComparator implements Comparator {
  private GraphNode baseNode;
  private int group;
  private int shift;
  private boolean reversed;
  private boolean compass;
  private TreeNodeAccessor accessor;
  private final ChartModel chartModel;

  public SortComparator(ChartModel chartModel, TreeNodeAccessor accessor) {
    this.chartModel = chartModel;
    this.accessor = accessor;
  }

  public final void setup(GraphNode baseNode, int sortType) {
    this.baseNode = baseNode;

    baseIndex = accessor.getIndex(this.baseNode);

    // Example: sortType 7 gives group 2, compass on and shift 2.
    group = sortType / 3;

    compass = (sortType > 3) && (sortType < 11);
    shift = compass ? 2 : 0;

    // Types 1, 4, 7 and 10 match no case, so reversed keeps its value from the previous setup
    // call, which is false on a new comparator.
    switch (sortType) {
    case 0:
    case 3:
    case 5:
    case 8:
      reversed = false;
      break;

    case 2:
    case 6:
    case 9:
    case 11:
      reversed = true;
      break;
    }
  }

  private int baseIndex;

  public final int compare(Object o1, Object o2) {
    // Reversal swaps the operands, so every later branch sees them in reversed order.
    if (reversed) {
      Object o = o1;
      o1 = o2;
      o2 = o;
    }

    Segment ce1 = (Segment)o1;
    Segment ce2 = (Segment)o2;

    boolean leftToRight1;

    GraphNode graphNode1;
    int direction1;
    DoublePoint dp1;

    // Starting at the base means the far end is the connection's end, and leftToRight stays false.
    // Otherwise the far end is the start, and leftToRight holds only when group and direction XOR
    // to 2 and OR to 2, that is, one of them is 2 and the other is 0.
    if (ce1.start == baseNode) {
      graphNode1 = ce1.end;
      direction1 = Bits.rotate(chartModel.getEndBoundary(ce1).side, shift);
      dp1 = ChartModel.getLayout(chartModel).getEndPoint(ce1);
      leftToRight1 = false;
    }
    else {
      graphNode1 = ce1.start;
      direction1 = Bits.rotate(chartModel.getStartBoundary(ce1).side, shift);
      dp1 = ChartModel.getLayout(chartModel).getStartPoint(ce1);
      leftToRight1 = ((group ^ direction1) == 2) && ((group | direction1) == 2);
    }

    GraphNode graphNode2;
    DoublePoint dp2;
    int direction2;
    boolean leftToRight2;

    if (ce2.start == baseNode) {
      graphNode2 = ce2.end;
      Boundary boundary = chartModel.getEndBoundary(ce2);
      dp2 = ChartModel.getLayout(chartModel).getEndPoint(ce2);
      direction2 = Bits.rotate(boundary.side, shift);
      leftToRight2 = false;
    }
    else {
      graphNode2 = ce2.start;

      Boundary boundary = chartModel.getStartBoundary(ce2);
      direction2 = Bits.rotate(boundary.side, shift);
      dp2 = ChartModel.getLayout(chartModel).getStartPoint(ce2);
      leftToRight2 = ((group ^ direction2) == 2) && ((group | direction2) == 2);
    }

    int order1 = accessor.getIndex(graphNode1);
    int order2 = accessor.getIndex(graphNode2);

    // If the connections terminate on the same node
    if ((order2 - order1) == 0) {
      if (leftToRight2 != leftToRight1) {
        if ((leftToRight1 ^ reversed)) {
          return -1;
        }
        else {
          return 1;
        }
      }

      // For the same far node, the pivot is 1 in compass mode or 2 otherwise when that node comes
      // after the base. It is 3 when the node is at or before the base.
      int what = order1 > baseIndex
                 ? (compass ? 1 : 2)
                 : 3;

      return compareSlots(what, direction1, direction2, compass, dp1, dp2);
    }
    else {
      if (leftToRight2 != leftToRight1) {
        if ((leftToRight1 ^ reversed)) {
          return -1;
        }
        else {
          return 1;
        }
      }

      // Far nodes before the base are measured from baseIndex and those after from
      // Integer.MAX_VALUE. Both terms are non-negative, so the subtraction cannot overflow. With
      // baseIndex = 5, index 4 sorts before 3, both before any later node, and 9 sorts before 8.
      int order3 = order1 < baseIndex ? baseIndex : Integer.MAX_VALUE;
      int order4 = order2 < baseIndex ? baseIndex : Integer.MAX_VALUE;
      return (order3 - order1) - (order4 - order2);
    }
  }

  /// Orders two connections to the same node by their direction relative to
  /// the pivot, then by their end point along that direction.
  private static int compareSlots(int pivot,
                                  int direction1,
                                  int direction2,
                                  boolean l2r,
                                  DoublePoint dp1,
                                  DoublePoint dp2)
  {
    // Left to right, directions above the pivot drop by 4 so that they sort first. For example,
    // with pivot 2, direction 3 becomes -1 and comes before 0. Equal directions then compare end
    // points along the axis picked by the direction modulo 4.
    if (l2r) {
      if (direction1 > pivot) {
        direction1 = direction1 - 4;
      }

      if (direction2 > pivot) {
        direction2 = direction2 - 4;
      }

      int delta = direction1 - direction2;
      if (delta == 0) {
        double diff;
        // Adding 4 before masking keeps the case in 0..3 after a negative shift, so -1 becomes 3.
        switch ((direction1 + 4) & 3) {
        case 0: diff = dp2.xValue - dp1.xValue; break;
        case 1: diff = dp2.yValue - dp1.yValue; break;
        case 2: diff = dp1.xValue - dp2.xValue; break;
        default: diff = dp1.yValue - dp2.yValue; break;
        }

        if (diff == 0.0) {
          return 0;
        }
        else {
          return (diff > 0.0) ? -1 : 1;
        }
      }
      else {
        return delta;
      }
    }
    else {
      // Otherwise, directions below the pivot rise by 4 and the difference is taken the other way
      // round, so higher directions come first. Ties on position also return the opposite sign.
      if (direction1 < pivot) {
        direction1 = direction1 + 4;
      }

      if (direction2 < pivot) {
        direction2 = direction2 + 4;
      }

      int delta = direction2 - direction1;

      if (delta == 0) {
        double diff;
        switch ((direction1 + 4) & 3) {
        case 0: diff = dp2.xValue - dp1.xValue; break;
        case 1: diff = dp2.yValue - dp1.yValue; break;
        case 2: diff = dp1.xValue - dp2.xValue; break;
        default: diff = dp1.yValue - dp2.yValue; break;
        }

        if (diff == 0.0) {
          return 0;
        }
        else {
          return (diff > 0.0) ? 1 : -1;
        }
      }
      else {
        return delta;
      }
    }
  }
}
