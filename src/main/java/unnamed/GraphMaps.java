/*
 * Wraps one caller-supplied array as a node map keyed by GraphNode or an edge map keyed by
 * Segment, using the key's getIndex() value as the array slot. Each factory returns an anonymous
 * class with four typed array fields; exactly one is initialised from values and the other three
 * stay null. Every accessor indexes its own field and then sorts any exception that results. A
 * wrong key type or a null key becomes IllegalArgumentException, and a key whose graph or owner is
 * null gets the not-in-graph IllegalArgumentException. Any other null hit becomes
 * UnsupportedOperationException.
 */
package unnamed;

public final class GraphMaps
{
   /**
    * Keeps the caller's array reference rather than a copy, so set(Object, double) writes straight
    * into values and later outside changes to values show up in getDouble. If values itself is
    * null, every accessor, the double ones included, ends in the NullPointerException branch.
    */
   public static NodeMap nodeMapOfDoubles(final double[] values)
   {
      return
         new NodeMap() {
            
            // This is the only field tied to data. The other three are null, which is how the
            // double-only restriction is enforced without any explicit type check.
            public double[] doubleValues =  values;
            public int[] intValues = null;
            public boolean[] boolValues = null;
            public Object[] objectValues = null;

            // Reads the slot at the node's index. ArrayIndexOutOfBoundsException is not caught, so
            // a node whose index is at or beyond values.length propagates it; only
            // ClassCastException and NullPointerException are translated.
            @Override
            public final double getDouble(Object arg) {
               
               try{
                  // Java evaluates the index before it checks the array reference for null. A key
                  // that is not a GraphNode therefore fails at the cast on every accessor and is never
                  // reported as unsupported.
                  return doubleValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  // Reached only for a non-null key of another class. A null key casts to
                  // GraphNode without error and fails afterwards, at the getIndex() call.
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  // The caught exception does not say which reference was null, so the causes are
                  // tested from most to least specific: null key, then a node without a graph,
                  // then the absent array.
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  // A GraphNode with a null owner is reported as not in the graph even when the
                  // accessor's own array is the null one.
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  // Example: nodeMapOfDoubles(null).getDouble(n) ends here, where n is a GraphNode
                  // whose graph is set and whose getIndex() returns normally.
                  throw new UnsupportedOperationException("Cannot get double from this type of Map!");
               }
            }

            // Fails for any well-formed node because objectValues is null in this map. A bad key
            // is still reported as an argument problem first, since the cast and getIndex() run
            // before the array is dereferenced.
            @Override
            public final Object get(Object arg) {
               
               try{
                  return objectValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get Object from this type of Map!");
               }
            }

            // Like get, this cannot return data from a double map. The boolean array is null, so a
            // well-formed node lands in the unsupported branch, never in a default false.
            @Override
            public final boolean getBool(Object arg) {
               
               try{
                  return boolValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get boolean from this type of Map!");
               }
            }

            // No conversion from the stored doubles is attempted; asking this map for an int
            // throws rather than truncating values[i].
            @Override
            public final int getInt(Object arg) {
               
               try{
                  return intValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get int from this type of Map!");
               }
            }

            // Overwrites one slot of the caller's array in place. The array is never resized, so
            // the node's index must already lie in 0 to values.length - 1, or
            // ArrayIndexOutOfBoundsException escapes.
            @Override
            public final void set(Object arg, double value) {
               
               try{
                  doubleValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  // Setters word every message with Key where the getters say Argument, and
                  // otherwise follow the same three-step classification.
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set double in this type of Map!");
               }
            }

            // The value is evaluated but never stored, because the store into the null
            // objectValues throws before anything is written.
            @Override
            public final void set(Object arg, Object value) {
               
               try{
                  objectValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set Object in this type of Map!");
               }
            }

            // Booleans are not encoded as 0.0 or 1.0; a boolean set on this map throws.
            @Override
            public final void set(Object arg, boolean value) {
               
               try{
                  boolValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set boolean in this type of Map!");
               }
            }

            // Overload choice decides the outcome here. set(node, 5) with an int literal binds to
            // this method and throws, while set(node, 5.0) binds to set(Object, double) and
            // stores.
            @Override
            public final void set(Object arg, int value) {
               
               try{
                  intValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set int in this type of Map!");
               }
            }
         };
   }
   /**
    * Same structure as nodeMapOfDoubles, but intValues holds the caller's array. getInt and
    * set(Object, int) are therefore the only accessors that reach data, and every other typed call
    * on a well-formed node is unsupported.
    */
   public static NodeMap nodeMapOfInts(final int[] values)
   {
      return
         new NodeMap() {
            
            public double[] doubleValues =  null;
            // Shares the caller's int array without copying, so both sides see each other's
            // writes.
            public int[] intValues = values;
            public boolean[] boolValues = null;
            public Object[] objectValues = null;

            // No widening from the stored ints: getDouble on this map throws instead of returning
            // (double) values[i].
            @Override
            public final double getDouble(Object arg) {
               
               try{
                  return doubleValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get double from this type of Map!");
               }
            }

            @Override
            public final Object get(Object arg) {
               
               try{
                  return objectValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get Object from this type of Map!");
               }
            }

            // The boolean array is null here, so even a valid node never yields a value; its graph
            // check decides only which exception is thrown.
            @Override
            public final boolean getBool(Object arg) {
               
               try{
                  return boolValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get boolean from this type of Map!");
               }
            }

            // Example: with values {5, 7} and a node whose getIndex() returns 1, getInt returns 7.
            // A later set(node, 9) leaves the caller's array as {5, 9}.
            @Override
            public final int getInt(Object arg) {
               
               try{
                  return intValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get int from this type of Map!");
               }
            }

            // set(node, 9.0) binds to this method and is unsupported, whereas set(node, 9) binds
            // to set(Object, int) and stores.
            @Override
            public final void set(Object arg, double value) {
               
               try{
                  doubleValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set double in this type of Map!");
               }
            }

            // Boxing does not help: set(node, Integer.valueOf(9)) binds to set(Object, Object),
            // because that overload applies without unboxing, and then fails because objectValues
            // is null.
            @Override
            public final void set(Object arg, Object value) {
               
               try{
                  objectValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set Object in this type of Map!");
               }
            }

            @Override
            public final void set(Object arg, boolean value) {
               
               try{
                  boolValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set boolean in this type of Map!");
               }
            }

            // Stores into the caller's array at the node's index. An index outside the array
            // escapes as ArrayIndexOutOfBoundsException, since only two exception types are
            // caught.
            @Override
            public final void set(Object arg, int value) {
               
               try{
                  intValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set int in this type of Map!");
               }
            }
         };
   }
   /**
    * Object-valued node map: get and set(Object, Object) use the caller's array directly. The
    * primitive accessors are unsupported even when the stored element is a boxed number or
    * Boolean.
    */
   public static NodeMap nodeMapOfObjects(final Object[] values)
   {
      return
         new NodeMap() {
            
            public double[] doubleValues =  null;
            public int[] intValues = null;
            public boolean[] boolValues = null;
            // Holds whatever runtime array type the caller passed, for example a String[], and
            // that type governs which values a store will accept.
            public Object[] objectValues = values;

            @Override
            public final double getDouble(Object arg) {
               
               try{
                  return doubleValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get double from this type of Map!");
               }
            }

            @Override
            public final Object get(Object arg) {
               
               try{
                  // A null result means the slot itself holds null, since each failure path throws
                  // instead of returning.
                  return objectValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get Object from this type of Map!");
               }
            }

            @Override
            public final boolean getBool(Object arg) {
               
               try{
                  return boolValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get boolean from this type of Map!");
               }
            }

            @Override
            public final int getInt(Object arg) {
               
               try{
                  // An Integer stored through set(Object, Object) is not unboxed here; intValues
                  // is null, so this throws.
                  return intValues[((GraphNode) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get int from this type of Map!");
               }
            }

            // To store a double in this map the caller must pass it as an Object, for example
            // set(node, (Object) 2.5). A plain set(node, 2.5) binds here and throws.
            @Override
            public final void set(Object arg, double value) {
               
               try{
                  doubleValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set double in this type of Map!");
               }
            }

            @Override
            public final void set(Object arg, Object value) {
               
               try{
                  // The value's type is not checked. If values is really a narrower array such as
                  // String[], Java's array store check throws ArrayStoreException for a non-String
                  // value, and that exception is not translated.
                  objectValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set Object in this type of Map!");
               }
            }

            @Override
            public final void set(Object arg, boolean value) {
               
               try{
                  boolValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set boolean in this type of Map!");
               }
            }

            @Override
            public final void set(Object arg, int value) {
               
               try{
                  intValues[((GraphNode) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type GraphNode.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof GraphNode && ((GraphNode) arg).graph == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set int in this type of Map!");
               }
            }
         };
   }

   /**
    * Segment counterpart of the node maps, keyed by Segment.getIndex(). Only getBool and set(Object,
    * boolean) work, on the caller's array itself. Any key that is not an Segment fails at the cast
    * and is reported as a bad argument.
    */
   public static EdgeMap edgeMapOfBooleans(final boolean[] values)
   {
      // Each accessor here casts to Segment and checks its owner field where the node maps check
      // graph. The owner check sits in the NullPointerException branch, so an edge whose owner is
      // null is still read or written when the boolean array is present and getIndex() returns
      // normally.
      return
         new EdgeMap() {

            public double[] doubleValues =  null;
            public int[] intValues = null;
            // The caller's boolean array, shared without copying; slot i belongs to the edge whose
            // getIndex() returns i.
            public boolean[] boolValues = values;
            public Object[] objectValues = null;

            @Override
            public final double getDouble(Object arg) {

               try{
                  return doubleValues[((Segment) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  // An Segment with a null owner is reported as not in the graph even though this
                  // accessor's array is also absent.
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get double from this type of Map!");
               }
            }

            @Override
            public final Object get(Object arg) {

               try{
                  return objectValues[((Segment) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get Object from this type of Map!");
               }
            }

            @Override
            public final boolean getBool(Object arg) {

               try{
                  // Example: with values {true, false} and an edge whose getIndex() returns 0,
                  // getBool returns true. After set(edge, false), the caller's array reads {false,
                  // false}.
                  return boolValues[((Segment) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get boolean from this type of Map!");
               }
            }

            @Override
            public final int getInt(Object arg) {

               try{
                  return intValues[((Segment) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get int from this type of Map!");
               }
            }

            // Boxed Booleans do not reach boolValues. set(edge, Boolean.TRUE) binds to this
            // overload and fails on the null objectValues.
            @Override
            public final void set(Object arg, Object value) {

               try{
                  objectValues[((Segment) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set Object in this type of Map!");
               }
            }

            @Override
            public final void set(Object arg, boolean value) {

               try{
                  // Overwrites the caller's array in place; an edge index beyond the array length
                  // escapes as ArrayIndexOutOfBoundsException.
                  boolValues[((Segment) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set boolean in this type of Map!");
               }
            }

            // An int is not treated as a truth value: storing 0 or 1 through this overload throws
            // instead of writing false or true.
            @Override
            public final void set(Object arg, int value) {

               try{
                  intValues[((Segment) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set int in this type of Map!");
               }
            }
         };
   }

   /**
    * Object-valued edge map, the Segment counterpart of nodeMapOfObjects. get and set(Object,
    * Object) work on the caller's array, and the typed accessors on a well-formed edge are
    * unsupported.
    */
   public static EdgeMap edgeMapOfObjects(final Object[] values)
   {
      return
         new EdgeMap() {

            public double[] doubleValues =  null;
            public int[] intValues = null;
            public boolean[] boolValues = null;
            // Shared with the caller; its runtime element type governs which values set(Object,
            // Object) can store.
            public Object[] objectValues = values;

            // Stored boxed numbers are not converted; getDouble throws even when the slot holds a
            // Double.
            @Override
            public final double getDouble(Object arg) {

               try{
                  return doubleValues[((Segment) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get double from this type of Map!");
               }
            }

            @Override
            public final Object get(Object arg) {

               try{
                  // An edge with a null owner is still looked up normally when values is non-null,
                  // since the owner check runs only after a NullPointerException.
                  return objectValues[((Segment) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get Object from this type of Map!");
               }
            }

            @Override
            public final boolean getBool(Object arg) {

               try{
                  return boolValues[((Segment) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get boolean from this type of Map!");
               }
            }

            // Same rule as getDouble: an Integer in the slot is not unboxed, and the call ends in
            // the unsupported branch once the key passes the null and owner checks.
            @Override
            public final int getInt(Object arg) {

               try{
                  return intValues[((Segment) arg).getIndex()];
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Argument must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Argument must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Argument is not in graph");
                  throw new UnsupportedOperationException("Cannot get int from this type of Map!");
               }
            }

            @Override
            public final void set(Object arg, Object value) {

               try{
                  // The value's type is not checked. A mismatch with the array's runtime type
                  // throws ArrayStoreException, which passes through untranslated.
                  objectValues[((Segment) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set Object in this type of Map!");
               }
            }

            // Only the object overload stores. set(edge, true) binds here and is unsupported,
            // while set(edge, (Object) true) boxes the value and stores it.
            @Override
            public final void set(Object arg, boolean value) {

               try{
                  boolValues[((Segment) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set boolean in this type of Map!");
               }
            }

            // Like the other typed setters on this map, this ends in the unsupported branch once
            // the key passes the null and owner checks.
            @Override
            public final void set(Object arg, int value) {

               try{
                  intValues[((Segment) arg).getIndex()] = value;
                  return;
               } catch (ClassCastException e) {
                  throw new IllegalArgumentException("Key must be of type Segment.");
               } catch (NullPointerException e) {
                  if (arg == null)
                     throw new IllegalArgumentException("Key must be non-null.");
                  if (arg instanceof Segment && ((Segment) arg).owner == null)
                     throw new IllegalArgumentException("Key is not in graph");
                  throw new UnsupportedOperationException("Cannot set int in this type of Map!");
               }
            }
         };
   }

}
