package unnamed;

public final class ConditionalAction extends EventTask {
        private final EntityId value;
        private final ProjectDocument target;
        private final boolean clearWhenTrue;

        public ConditionalAction(InputEventQueue queue, EntityId value, ProjectDocument target, boolean clearWhenTrue) {
            super(queue);
            this.value = value;
            this.target = target;
            this.clearWhenTrue = clearWhenTrue;
        }

        /**
         * With clearWhenTrue it only removes value and ignores null. Otherwise a null value clears
         * the whole selection and a non-null one is added.
         */
        @Override
        public final void execute() {
            if (clearWhenTrue) {
                if (this.value != null) {
                    this.target.getSelectedElements().remove(this.value);
                }
            } else if (this.value == null) {
                this.target.getSelectedElements().clear();
            } else {
                this.target.getSelectedElements().add(this.value);
            }

        }
    }
