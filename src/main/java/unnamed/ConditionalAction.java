package unnamed;

public final class ConditionalAction extends EventTask {
        private final EntityId item;
        private final ProjectDocument document;
        private final boolean deselect;

        public ConditionalAction(InputEventQueue queue, EntityId item, ProjectDocument document, boolean deselect) {
            super(queue);
            this.item = item;
            this.document = document;
            this.deselect = deselect;
        }

        /**
         * With deselect it only removes item and ignores null. Otherwise a null item clears
         * the whole selection and a non-null one is added.
         */
        @Override
        public final void execute() {
            if (deselect) {
                if (this.item != null) {
                    this.document.getSelectedElements().remove(this.item);
                }
            } else if (this.item == null) {
                this.document.getSelectedElements().clear();
            } else {
                this.document.getSelectedElements().add(this.item);
            }

        }
    }
